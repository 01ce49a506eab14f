/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.inventory;

public interface InventoryHolder {
}
