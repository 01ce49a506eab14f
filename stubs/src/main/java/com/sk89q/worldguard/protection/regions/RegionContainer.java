/* Stand-in for WorldGuard/WorldEdit (stubs/): cuboid regions by id and a query for the regions holding a location. */
package com.sk89q.worldguard.protection.regions;

import java.util.ArrayList;
import java.util.List;

public class RegionContainer {
    final List<ProtectedRegion> regions = new ArrayList<>();

    /** The stand-in's way to define a region (the one world here has one region list). */
    public void addRegion(ProtectedRegion region) { regions.add(region); }
    public RegionQuery createQuery() { return new RegionQuery(this); }
}
