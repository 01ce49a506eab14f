/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.block;

import org.bukkit.block.data.BlockData;

public interface Block {
    BlockData getBlockData();
    Biome getBiome();
    Block getRelative(int modX, int modY, int modZ);
}
