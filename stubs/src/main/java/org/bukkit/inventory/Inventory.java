/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    /** Copies of the items are stored, merged into like stacks first; what does not fit is returned by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    ItemStack[] getContents();
    InventoryHolder getHolder();
}
