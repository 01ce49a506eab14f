/*
 * Fired for other plug-ins once a catch has become a custom fish: the fisher, the caught item
 * entity, the hook, the fishing state and the final fish item.
 */
package nf.noonefishing.API;

import org.bukkit.entity.Entity;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;

public class NoOneFishingEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final Entity caught;
    private final FishHook hook;
    private final PlayerFishEvent.State state;
    private final ItemStack item;

    public NoOneFishingEvent(Player player, Entity caught, FishHook hook, PlayerFishEvent.State state, ItemStack item) {
        this.player = player;
        this.caught = caught;
        this.hook = hook;
        this.state = state;
        this.item = item;
    }

    public Player getPlayer() {
        return player;
    }

    public Entity getCaught() {
        return caught;
    }

    public FishHook getHook() {
        return hook;
    }

    public PlayerFishEvent.State getState() {
        return state;
    }

    public ItemStack getItem() {
        return item;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
