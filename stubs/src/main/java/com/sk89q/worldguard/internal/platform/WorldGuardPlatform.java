/* Stand-in for WorldGuard/WorldEdit (stubs/): cuboid regions by id and a query for the regions holding a location. */
package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldguard.protection.regions.RegionContainer;

public interface WorldGuardPlatform {
    RegionContainer getRegionContainer();
}
