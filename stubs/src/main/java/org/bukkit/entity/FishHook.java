/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.entity;

public interface FishHook extends Entity {
    void setHookedEntity(Entity entity);
    boolean pullHookedEntity();
    boolean isInOpenWater();
}
