/*
 * Records when each player last moved, in seconds since midnight as FishingEvent counts them, so
 * that FishingEvent can tell a player who fishes while away.
 */
package nf.noonefishing.Listeners;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class AntiAFKEvents implements Listener {
    public static Map<Player, Integer> PlayerActions = new ConcurrentHashMap<>();

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Date now = new Date(System.currentTimeMillis());
        PlayerActions.put(event.getPlayer(), (now.getMinutes() + now.getHours() * 60) * 60 + now.getSeconds());
    }
}
