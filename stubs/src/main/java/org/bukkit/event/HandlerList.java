/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.event;

/** The stand-in server dispatches an event to the handlers whose parameter is its exact class. */
public class HandlerList {
}
