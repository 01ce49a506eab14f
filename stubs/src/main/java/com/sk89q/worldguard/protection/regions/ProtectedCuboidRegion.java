/* Stand-in for WorldGuard/WorldEdit (stubs/): cuboid regions by id and a query for the regions holding a location. */
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

public class ProtectedCuboidRegion extends ProtectedRegion {
    private final BlockVector3 min;
    private final BlockVector3 max;

    public ProtectedCuboidRegion(String id, BlockVector3 pt1, BlockVector3 pt2) {
        // The id is kept exactly as given, while WorldGuard checks it and lowercases it.
        super(id);
        min = BlockVector3.at(Math.min(pt1.getX(), pt2.getX()), Math.min(pt1.getY(), pt2.getY()), Math.min(pt1.getZ(), pt2.getZ()));
        max = BlockVector3.at(Math.max(pt1.getX(), pt2.getX()), Math.max(pt1.getY(), pt2.getY()), Math.max(pt1.getZ(), pt2.getZ()));
    }

    public boolean contains(BlockVector3 pt) {
        return pt.getX() >= min.getX() && pt.getX() <= max.getX() && pt.getY() >= min.getY() && pt.getY() <= max.getY()
                && pt.getZ() >= min.getZ() && pt.getZ() <= max.getZ();
    }
}
