/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataHolder;

public interface ItemMeta extends PersistentDataHolder, Cloneable {
    boolean hasDisplayName();
    String getDisplayName();
    void setDisplayName(String name);
    boolean hasLore();
    /** A copy of the lore, or null when there is none. */
    List<String> getLore();
    void setLore(List<String> lore);
    int getCustomModelData();
    void setCustomModelData(Integer data);
    void addItemFlags(ItemFlag... flags);
    ItemMeta clone();
}
