/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.block;

public enum Biome { OCEAN, RIVER, PLAINS }
