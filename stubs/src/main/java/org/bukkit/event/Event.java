/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
