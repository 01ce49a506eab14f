/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    /** The live stack in the held slot (slot 0 here): changes to it change the inventory. */
    ItemStack getItemInMainHand();
}
