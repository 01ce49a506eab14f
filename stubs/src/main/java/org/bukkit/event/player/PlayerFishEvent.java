/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerFishEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();
    private final Entity entity;
    private final FishHook hookEntity;
    private final State state;

    public PlayerFishEvent(Player player, Entity entity, FishHook hookEntity, State state) {
        super(player);
        this.entity = entity;
        this.hookEntity = hookEntity;
        this.state = state;
    }

    public Entity getCaught() { return entity; }
    public FishHook getHook() { return hookEntity; }
    public State getState() { return state; }
    @Override public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }

    /**
     * Only two states here; Bukkit also has CAUGHT_ENTITY, IN_GROUND, FAILED_ATTEMPT, REEL_IN and
     * others.
     */
    public enum State { FISHING, CAUGHT_FISH }
}
