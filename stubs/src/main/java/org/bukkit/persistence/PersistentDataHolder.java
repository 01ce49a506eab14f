/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.persistence;

public interface PersistentDataHolder {
    PersistentDataContainer getPersistentDataContainer();
}
