/* Stand-in for WorldGuard/WorldEdit (stubs/): cuboid regions by id and a query for the regions holding a location. */
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.util.Location;

public final class BukkitAdapter {
    public static Location adapt(org.bukkit.Location location) { return new Location(location.getX(), location.getY(), location.getZ()); }
}
