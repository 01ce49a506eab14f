/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();
    Difficulty getDifficulty();
    long getTime();
    void setTime(long time);
    boolean hasStorm();
    void setStorm(boolean storm);
    Block getBlockAt(int x, int y, int z);
    Entity spawnEntity(Location location, EntityType type);
    Item dropItem(Location location, ItemStack item);
}
