/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** Base of the player events here; each of them can be cancelled. */
public abstract class PlayerEvent extends Event implements Cancellable {
    protected Player player;
    private boolean cancel;

    public PlayerEvent(Player who) { player = who; }

    public final Player getPlayer() { return player; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
