/* Stand-in server (stubs/): a player: offline-mode UUID from the name, inventory, cursor, open view, persistent data, and
 * every message it gets, printed and kept. */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;

public class StandInPlayer extends StandInEntity implements Player {
    private final StandInServer server;
    private final String name;
    /**
     * Holds 36 slots only; a Bukkit player inventory also counts armour and off-hand slots, 41 in
     * all.
     */
    private final StandInInventory inventory = new StandInInventory(this, 36, "inventory");
    private final StandInDataContainer data = new StandInDataContainer();
    public final List<String> messages = new CopyOnWriteArrayList<>();
    boolean online;
    private ItemStack cursor;
    private InventoryView view;

    StandInPlayer(StandInServer server, String name) {
        super(EntityType.PLAYER, new Location(server.world, -0.5, 64, 0.5));
        this.server = server;
        this.name = name;
        id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() { return name; }
    public boolean isOnline() { return online; }
    public StandInInventory getInventory() { return inventory; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public ItemStack getItemOnCursor() { return cursor == null ? new ItemStack(Material.AIR) : cursor; }
    public void setItemOnCursor(ItemStack item) { cursor = item == null || item.getType().isAir() || item.getAmount() < 1 ? null : item; }
    /**
     * With nothing open this stub gives a view of an empty 0-slot inventory; Bukkit gives the
     * player's own crafting view.
     */
    public InventoryView getOpenInventory() { return view != null ? view : new InventoryView(new StandInInventory(this, 0, ""), this); }
    /**
     * Draws nothing here; Bukkit shows the particles to this player.
     */
    public <T> void spawnParticle(Particle particle, Location location, int count, double x, double y, double z, double extra, T data) {
    }

    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        server.print("[" + name + "] opens " + ((StandInInventory) inventory).title);
        return view = new InventoryView(inventory, this);
    }

    public void closeInventory() {
        if (view == null) return;
        server.callEvent(new InventoryCloseEvent(view));
        view = null;
    }

    public void sendMessage(String message) {
        messages.add(message);
        server.print("[to " + name + "] " + message);
    }

    public Spigot spigot() {
        return new Spigot() {
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                messages.add("[" + position + "] " + BaseComponent.toLegacyText(components));
                server.print("[" + position + " " + name + "] " + BaseComponent.toLegacyText(components));
            }
        };
    }
}
