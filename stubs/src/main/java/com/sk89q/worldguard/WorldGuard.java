/* Stand-in for WorldGuard/WorldEdit (stubs/): cuboid regions by id and a query for the regions holding a location. */
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public final class WorldGuard {
    private static final WorldGuard INSTANCE = new WorldGuard();
    private final RegionContainer container = new RegionContainer();

    public static WorldGuard getInstance() { return INSTANCE; }
    public WorldGuardPlatform getPlatform() { return () -> container; }
}
