/* Stand-in server (stubs/): an entity at a location; the item, hook and player build on it. */
package standin;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class StandInEntity implements Entity {
    final EntityType type;
    Location location;
    UUID id = UUID.randomUUID();
    boolean valid = true;
    boolean glowing;

    StandInEntity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public UUID getUniqueId() { return id; }
    public boolean isValid() { return valid; }
    public void setGlowing(boolean flag) { glowing = flag; }
    /** Moves the entity (the real API's teleport). */
    public void teleport(Location to) { location = to.clone(); }
}
