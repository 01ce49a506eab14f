/* Stand-in server (stubs/): the one world: land west of x = 0 up to y = 63, sea east of it up to sea level (y = 62), air above. */
package standin;

import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    private final StandInServer server;
    public Difficulty difficulty = Difficulty.NORMAL;
    public Biome biome = Biome.OCEAN;
    private long time = 1000;
    private boolean storm;

    StandInWorld(StandInServer server) { this.server = server; }

    public String getName() { return "world"; }
    public Difficulty getDifficulty() { return difficulty; }
    /**
     * Grows by one each tick and is never wrapped here; Bukkit gives the time of day, from 0 to
     * 23999.
     */
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public boolean hasStorm() { return storm; }
    public void setStorm(boolean storm) { this.storm = storm; }

    public Block getBlockAt(int x, int y, int z) { return new StandInBlock(this, x, y, z); }

    /**
     * Returns a plain StandInEntity for every type; Bukkit returns the matching entity subclass.
     */
    public Entity spawnEntity(Location location, EntityType type) {
        server.print("[world] a " + type + " spawns at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
        return new StandInEntity(type, location);
    }

    public Item dropItem(Location location, ItemStack item) {
        server.print("[world] dropped " + StandInServer.describe(item));
        return new StandInItem(location, item);
    }

    private record StandInBlock(StandInWorld world, int x, int y, int z) implements Block, BlockData {
        public BlockData getBlockData() { return this; }
        public Material getMaterial() { return x < 0 && y <= 63 ? Material.GRASS_BLOCK : y <= 62 ? Material.WATER : Material.AIR; }
        public Biome getBiome() { return world.biome; }
        public Block getRelative(int modX, int modY, int modZ) { return new StandInBlock(world, x + modX, y + modY, z + modZ); }
    }
}
