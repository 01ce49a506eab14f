/*
 * Counts down on the server thread: count(current) runs at once with the start value, then once a
 * second with one less, down to 0, and then the countdown stops.
 */
package nf.noonefishing.Classes;

import java.sql.SQLException;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class Countdown {
    private int time;
    protected final Plugin plugin;

    public Countdown(int time, Plugin plugin) {
        this.time = time;
        this.plugin = plugin;
    }

    public abstract void count(int current) throws SQLException;

    public final void start() {
        new BukkitRunnable() {
            @Override
            public void run() {
                try {
                    count(time);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (time-- <= 0) {
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }
}
