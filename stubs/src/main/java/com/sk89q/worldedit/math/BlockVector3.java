/* Stand-in for WorldGuard/WorldEdit (stubs/): cuboid regions by id and a query for the regions holding a location. */
package com.sk89q.worldedit.math;

public final class BlockVector3 {
    private final int x, y, z;

    private BlockVector3(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockVector3 at(double x, double y, double z) { return new BlockVector3((int) x, (int) y, (int) z); }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
}
