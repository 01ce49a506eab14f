/* Stand-in server (stubs/): a fishing hook floating in the water where the line was cast. */
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FishHook;

public class StandInHook extends StandInEntity implements FishHook {
    private final StandInPlayer owner;
    private Entity hooked;

    StandInHook(StandInPlayer owner, Location location) {
        super(EntityType.FISHING_HOOK, location);
        this.owner = owner;
    }

    public void setHookedEntity(Entity entity) { hooked = entity; }

    /** Pulls the hooked entity to the fisher. */
    public boolean pullHookedEntity() {
        if (!(hooked instanceof StandInEntity e)) return false;
        e.location = owner.getLocation();
        return true;
    }

    /** Open water: every block five wide, four high (one above the hook's block, two below) and five deep around it is water or air. */
    public boolean isInOpenWater() {
        Location l = getLocation();
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 1; y++) {
                for (int z = -2; z <= 2; z++) {
                    Material m = l.getWorld().getBlockAt(l.getBlockX() + x, l.getBlockY() + y, l.getBlockZ() + z).getBlockData().getMaterial();
                    if (m != Material.WATER && m != Material.AIR) return false;
                }
            }
        }
        return true;
    }
}
