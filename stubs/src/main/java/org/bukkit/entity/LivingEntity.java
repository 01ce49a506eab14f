/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.entity;

import org.bukkit.Location;

public interface LivingEntity extends Entity {
}
