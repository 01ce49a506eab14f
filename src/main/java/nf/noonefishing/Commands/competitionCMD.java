/*
 * Handles the fishing competition command. With no arguments, it shows the caller's points and
 * place and the current top three. With "start d h m s", it broadcasts the start and runs a
 * Countdown. The global CompetitionStarted flag and the comptime string are shared with the rest
 * of the plugin; the countdown updates them and the status view reads them. For each countdown
 * value it can push an action-bar status to online players. At zero it clears the flag, announces
 * the top three, runs reward commands, records the winner's win and clears all points. Database
 * reads and writes go through static DataBase methods, either inline or on async tasks.
 */
package nf.noonefishing.Commands;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import nf.noonefishing.Classes.Countdown;
import nf.noonefishing.DataBase.DataBase;
import nf.noonefishing.NooneFishing;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

public class competitionCMD implements CommandExecutor {
    private static NooneFishing pl;
    /**
     * Static and shared by all instances. Each status request replaces them with the current
     * ranking from the database.
     */
    public static List<String> names = new ArrayList<>();
    public static List<Integer> points = new ArrayList<>();

    public competitionCMD(NooneFishing plugin) {
        pl = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        if (args.length == 0) {
            // Status is only available while a competition runs.
            if (!NooneFishing.CompetitionStarted) {
                sender.sendMessage(pl.gcprefix("msg.competitionnotstarted"));
                return true;
            }
            // The message lines are filled in place and sent one by one, each line being
            // hex-coloured.
            List<String> msg = pl.getConfig().getStringList("msg.competitioncmd");
            Player player = sender instanceof Player ? (Player) sender : null;
            try {
                // If either read fails, the trace is printed and the lists keep their previous
                // contents.
                names = DataBase.cdbgetNames();
                points = DataBase.cdbgetPoints();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // Each of the top three falls back to msg.emptyplace when the ranking has fewer
            // entries or the name is empty.
            String firstplace = pl.gc("msg.emptyplace");
            String secondplace = pl.gc("msg.emptyplace");
            String thirdplace = pl.gc("msg.emptyplace");
            if (names.size() > 0) {
                if (!names.get(0).isEmpty()) {
                    firstplace = names.get(0);
                }
                if (names.size() > 1) {
                    if (!names.get(1).isEmpty()) {
                        secondplace = names.get(1);
                    }
                }
                if (names.size() > 2) {
                    if (!names.get(2).isEmpty()) {
                        thirdplace = names.get(2);
                    }
                }
            }

            // Places missing from the ranking show 0 points.
            int firstplacepoint = 0;
            int secondplacepoint = 0;
            int thirdplacepoint = 0;
            if (points.size() > 0) {
                if (!points.get(0).equals(null)) {
                    firstplacepoint = points.get(0);
                }
                if (points.size() > 1) {
                    if (!points.get(1).equals(null)) {
                        secondplacepoint = points.get(1);
                    }
                }
                if (points.size() > 2) {
                    if (!points.get(2).equals(null)) {
                        thirdplacepoint = points.get(2);
                    }
                }
            }


            int point = 0;
            int place = 0;
            try {
                // A player not yet in the table is added with no points and gets its stored place.
                // A player with fewer than one point is shown place 0, so it is not presented as
                // ranked.
                if (player == null) {
                    // The console has no points or place, so it sees 0 for both.
                } else if (!DataBase.cdbhasPlayer(player)) {
                    DataBase.cdbadd(player);
                    place = DataBase.cdbgetPlace(player);
                } else {
                    point = DataBase.cdbgetPoint(player);
                    place = DataBase.cdbgetPlace(player);
                    if (point < 1) {
                        place = 0;
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            for (int i = 0; i < pl.getConfig().getStringList("msg.competitioncmd").size(); i++) {
                msg.set(i,
                        msg.get(i)
                                .replace("%time%", NooneFishing.comptime)
                                .replace("%point%", String.valueOf(point))
                                .replace("%place%", String.valueOf(place))
                                .replace("%first_place_name%", firstplace)
                                .replace("%second_place_name%", secondplace)
                                .replace("%third_place_name%", thirdplace)
                                .replace("%first_place_point%", String.valueOf(firstplacepoint))
                                .replace("%second_place_point%", String.valueOf(secondplacepoint))
                                .replace("%third_place_point%", String.valueOf(thirdplacepoint)));
                sender.sendMessage(pl.hexcolor(msg.get(i)));

            }
        } else {
            // Start needs exactly five arguments, and the four after "start" must parse as ints.
            if (args.length == 5 && args[0].equals("start")
                    && args[1] != null && isInteger(args[1])
                    && args[2] != null && isInteger(args[2])
                    && args[3] != null && isInteger(args[3])
                    && args[4] != null && isInteger(args[4])
            ) {
                // Converts days, hours, minutes and seconds to total seconds. For example, "start
                // 1 2 3 4" gives 86400 + 7200 + 180 + 4 = 93784.
                int duration = (Integer.valueOf(args[1]) * 24 * 60 * 60) + (Integer.valueOf(args[2]) * 60 * 60) + (Integer.valueOf(args[3]) * 60) + (Integer.valueOf(args[4]));
                if (!NooneFishing.CompetitionStarted) {
                    Bukkit.broadcastMessage(pl.gcprefix("msg.competitionstarted").replace("%time%", timeToString(duration)));

                    // Lists the configured WorldGuard regions joined by ", ", with "__global__"
                    // shown as "global". For example, [spawn, __global__] becomes "spawn, global".
                    if (pl.getConfig().getBoolean("competition.WorldGuardHook.enable")) {
                        String regions = "";
                        for (int i = 0; i < pl.getConfig().getStringList("competition.WorldGuardHook.regions").size(); i++) {
                            if (i != pl.getConfig().getStringList("competition.WorldGuardHook.regions").size() - 1) {
                                regions = regions + pl.getConfig().getStringList("competition.WorldGuardHook.regions").get(i).replace("__global__", "global") + ", ";
                            } else {
                                regions = regions + pl.getConfig().getStringList("competition.WorldGuardHook.regions").get(i).replace("__global__", "global");
                            }
                        }
                        Bukkit.broadcastMessage(NooneFishing.hex(pl.getConfig().getString("competition.WorldGuardHook.message").replace("%regions%", regions)));

                    }

                    // Set before the countdown starts, so a second start is refused from this
                    // point on.
                    NooneFishing.CompetitionStarted = true;
                    new Countdown(duration, Bukkit.getPluginManager().getPlugin("NoOneFishing")) {

                        @Override
                        public void count(int current) throws SQLException {

                            if (pl.getConfig().getBoolean("competition.actionbar")) {
                                for (Player p : Bukkit.getServer().getOnlinePlayers()) {
                                    // One-element arrays let the anonymous async task store
                                    // results that the later task reads.
                                    final int[] point = {0};
                                    final int[] place = {0};
                                    // The lookup follows the same rules as the status view, but
                                    // runs off the main thread so database calls don't block it.
                                    new BukkitRunnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (!DataBase.cdbhasPlayer(p)) {
                                                    DataBase.cdbadd(p);
                                                    place[0] = DataBase.cdbgetPlace(p);
                                                } else {
                                                    point[0] = DataBase.cdbgetPoint(p);
                                                    place[0] = DataBase.cdbgetPlace(p);
                                                    if (point[0] < 1) {
                                                        place[0] = 0;
                                                    }
                                                }
                                            } catch (SQLException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }.runTaskAsynchronously(pl);
                                    // Runs 40 ticks later and shows whatever the async lookup
                                    // stored by then, or 0 if nothing was stored. Players in a
                                    // blacklisted world get no action bar.
                                    new BukkitRunnable() {
                                        @Override
                                        public void run() {
                                            if (pl.getConfig().getStringList("competition.worldblacklist").isEmpty()
                                                    || !pl.getConfig().getStringList("competition.worldblacklist").contains(p.getWorld().getName())) {
                                                p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(pl.gc("competition.actionbartext")
                                                        .replace("%point%", String.valueOf(point[0]))
                                                        .replace("%place%", String.valueOf(place[0]))
                                                        .replace("%time%", NooneFishing.comptime)));
                                            }

                                        }
                                    }.runTaskLater(plugin, 40);
                                }
                            }
                            // With current at 0, timeToString returns an empty string, so %time%
                            // becomes empty after the end.
                            NooneFishing.comptime = timeToString(current);
                            if (current == 0) {
                                // Cleared first, so the status command reports no competition
                                // while the results are being handled.
                                NooneFishing.CompetitionStarted = false;

                                // These locals shadow the static lists, so the end-of-competition
                                // ranking does not touch the shared fields.
                                List<String> names;
                                List<Integer> points;
                                try {

                                    names = DataBase.cdbgetNames();
                                    points = DataBase.cdbgetPoints();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                    // With no ranking there is nothing to announce or reward,
                                    // and the points are kept.
                                    return;
                                }
                                String firstplace = pl.gc("msg.emptyplace");
                                String secondplace = pl.gc("msg.emptyplace");
                                String thirdplace = pl.gc("msg.emptyplace");
                                if (names.size() > 0) {
                                    if (!names.get(0).isEmpty()) {
                                        firstplace = names.get(0);
                                    }
                                    if (names.size() > 1) {
                                        if (!names.get(1).isEmpty()) {
                                            secondplace = names.get(1);
                                        }
                                    }
                                    if (names.size() > 2) {
                                        if (!names.get(2).isEmpty()) {
                                            thirdplace = names.get(2);
                                        }
                                    }
                                }

                                int firstplacepoint = 0;
                                int secondplacepoint = 0;
                                int thirdplacepoint = 0;
                                if (points.size() > 0) {
                                    if (!points.get(0).equals(null)) {
                                        firstplacepoint = points.get(0);
                                    }
                                    if (points.size() > 1) {
                                        if (!points.get(1).equals(null)) {
                                            secondplacepoint = points.get(1);
                                        }
                                    }
                                    if (points.size() > 2) {
                                        if (!points.get(2).equals(null)) {
                                            thirdplacepoint = points.get(2);
                                        }
                                    }
                                }

                                Bukkit.broadcastMessage(pl.gcprefix("msg.competitionend")
                                        .replace("%first_place_name%", firstplace)
                                        .replace("%second_place_name%", secondplace)
                                        .replace("%third_place_name%", thirdplace)
                                        .replace("%first_place_point%", String.valueOf(firstplacepoint))
                                        .replace("%second_place_point%", String.valueOf(secondplacepoint))
                                        .replace("%third_place_point%", String.valueOf(thirdplacepoint)));

                                // Each top-three name is looked up among online players, and the
                                // reward commands for that place are run with it.
                                getReward(Bukkit.getPlayer(firstplace), "firstplace");
                                getReward(Bukkit.getPlayer(secondplace), "secondplace");
                                getReward(Bukkit.getPlayer(thirdplace), "thirdplace");
                                String finalFirstplace = firstplace;
                                // Runs async: it adds a win for the first-place name, looked up
                                // online or offline, and only then clears all points. The ranking
                                // has already been read and broadcast above.
                                new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!Bukkit.getOfflinePlayer(finalFirstplace).isOnline()) {
                                                DataBase.cupdateWins(Bukkit.getOfflinePlayer(finalFirstplace));
                                            } else {
                                                DataBase.cupdateWins(Bukkit.getPlayer(finalFirstplace));
                                            }
                                            DataBase.cdclearpoint();
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.runTaskAsynchronously(pl);
                            }
                        }

                    }.start();
                } else {
                    sender.sendMessage(pl.gcprefix("msg.competitionalreadystarted"));
                }
            } else {
                sender.sendMessage(pl.gcprefix("msg.competitioncommandbadusage"));
            }

        }

        return true;
    }

    /**
     * Accepts anything Integer.parseInt accepts, including a leading sign.
     */
    private static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Runs every command listed under the place's config key from the console, with %name%
     * replaced. callSyncMethod schedules each one on the main server thread, so this can be called
     * from any thread. A place with no online player gets no reward.
     */
    public void getReward(Player p, String place) {
        if (p == null) return;
        for (int i = 0; i < pl.getConfig().getStringList("competition.rewards." + place + ".command").size(); i++) {
            int finalI = i;
            Bukkit.getScheduler().callSyncMethod(pl, () -> Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(),
                    pl.getConfig().getStringList("competition.rewards." + place + ".command").get(finalI).replace("%name%", p.getName())));
        }
    }

    /**
     * Days are folded into hours and zero parts are left out. For example, 93784 gives "26" h "3"
     * m "4" s, using the configured suffixes, and 0 gives an empty string.
     */
    private String timeToString(long secs) {
        long hour = secs / 3600, rem = secs % 3600, min = rem / 60, sec = rem % 60;
        String out = "";
        if (hour != 0) out = out + hour + pl.getConfig().getString("settings.timeformat.h");
        if (min != 0) out = out + min + pl.getConfig().getString("settings.timeformat.m");
        if (sec != 0) out = out + sec + pl.getConfig().getString("settings.timeformat.s");
        return out;
    }
}
