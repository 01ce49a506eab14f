/* Stand-in for WorldGuard/WorldEdit (stubs/): cuboid regions by id and a query for the regions holding a location. */
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import java.util.Iterator;
import java.util.List;

public class RegionQuery {
    private final RegionContainer container;

    RegionQuery(RegionContainer container) { this.container = container; }

    public ApplicableRegionSet getApplicableRegions(Location location) {
        BlockVector3 pt = BlockVector3.at(Math.floor(location.getX()), Math.floor(location.getY()), Math.floor(location.getZ()));
        // Checks every region with no world, unlike WorldGuard, which keeps and queries regions
        // per world.
        List<ProtectedRegion> found = container.regions.stream().filter(r -> r.contains(pt)).toList();
        return new ApplicableRegionSet() {
            public int size() { return found.size(); }
            public Iterator<ProtectedRegion> iterator() { return found.iterator(); }
        };
    }
}
