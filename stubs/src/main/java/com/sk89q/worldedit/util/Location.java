/* Stand-in for WorldGuard/WorldEdit (stubs/): cuboid regions by id and a query for the regions holding a location. */
package com.sk89q.worldedit.util;

public class Location {
    private final double x, y, z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
}
