/*
 * The plug-in's SQLite database (database.db in the data folder): fishing statistics per player,
 * competition points and wins, and the per-player flag that turns custom fishing off (wldb, 1 = off).
 * Called from the server thread and from async tasks, so each call holds the class lock.
 */
package nf.noonefishing.DataBase;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import nf.noonefishing.Classes.Fish;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class DataBase {
    private static Connection connection;

    public static synchronized void connect(File folder) throws SQLException {
        folder.mkdirs();
        connection = DriverManager.getConnection("jdbc:sqlite:" + new File(folder, "database.db").getAbsolutePath());
        try (Statement st = connection.createStatement()) {
            st.executeUpdate("CREATE TABLE IF NOT EXISTS stats (uuid TEXT PRIMARY KEY, name TEXT, count INTEGER, bestweight REAL, lastfish TEXT)");
            st.executeUpdate("CREATE TABLE IF NOT EXISTS competition (uuid TEXT PRIMARY KEY, name TEXT, points INTEGER, wins INTEGER)");
            st.executeUpdate("CREATE TABLE IF NOT EXISTS wldb (uuid TEXT PRIMARY KEY, name TEXT, disabled INTEGER)");
        }
    }

    public static synchronized void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static PreparedStatement prepare(String sql, Object... values) throws SQLException {
        PreparedStatement st = connection.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            st.setObject(i + 1, values[i]);
        }
        return st;
    }

    private static void update(String sql, Object... values) throws SQLException {
        try (PreparedStatement st = prepare(sql, values)) {
            st.executeUpdate();
        }
    }

    /** The first column of each row. */
    private static <T> List<T> column(Class<T> type, String sql, Object... values) throws SQLException {
        List<T> list = new ArrayList<>();
        try (PreparedStatement st = prepare(sql, values); ResultSet rs = st.executeQuery()) {
            while (rs.next()) {
                list.add(rs.getObject(1, type));
            }
        }
        return list;
    }

    /** The first column of the first row, or 0 when there is none. */
    private static int number(String sql, Object... values) throws SQLException {
        List<Integer> list = column(Integer.class, sql, values);
        return list.isEmpty() ? 0 : list.get(0);
    }

    private static String id(OfflinePlayer player) {
        return player.getUniqueId().toString();
    }

    public static synchronized boolean hasPlayer(Player player) throws SQLException {
        return number("SELECT COUNT(*) FROM stats WHERE uuid = ?", id(player)) > 0;
    }

    /** The player's first catch; when another catch's task added the player just before, it counts as a further catch. */
    public static synchronized void add(Player player, Fish fish, double weight) throws SQLException {
        update("INSERT INTO stats (uuid, name, count, bestweight, lastfish) VALUES (?, ?, 1, ?, ?) ON CONFLICT(uuid) DO UPDATE SET "
                + "count = count + 1, bestweight = MAX(bestweight, excluded.bestweight), lastfish = excluded.lastfish", id(player), player.getName(), weight, fish.getItemname());
    }

    public static synchronized void updateCount(Player player, Fish fish) throws SQLException {
        update("UPDATE stats SET count = count + 1, lastfish = ? WHERE uuid = ?", fish.getItemname(), id(player));
    }

    /** True when the weight beats the player's stored best. */
    public static synchronized boolean checkWeight(Player player, double weight) throws SQLException {
        return number("SELECT COUNT(*) FROM stats WHERE uuid = ? AND bestweight < ?", id(player), weight) > 0;
    }

    public static synchronized void updateWeight(Player player, double weight) throws SQLException {
        update("UPDATE stats SET bestweight = ? WHERE uuid = ?", weight, id(player));
    }

    public static synchronized boolean cdbhasPlayer(Player player) throws SQLException {
        return number("SELECT COUNT(*) FROM competition WHERE uuid = ?", id(player)) > 0;
    }

    /** Adds the player with no points; a player already there stays as is. */
    public static synchronized void cdbadd(Player player) throws SQLException {
        update("INSERT OR IGNORE INTO competition (uuid, name, points, wins) VALUES (?, ?, 0, 0)", id(player), player.getName());
    }

    /** Adds competition points, adding the player first when needed. */
    public static synchronized void cdbaddPoints(Player player, int points) throws SQLException {
        update("INSERT INTO competition (uuid, name, points, wins) VALUES (?, ?, ?, 0) "
                + "ON CONFLICT(uuid) DO UPDATE SET points = points + excluded.points, name = excluded.name", id(player), player.getName(), points);
    }

    public static synchronized int cdbgetPoint(Player player) throws SQLException {
        return number("SELECT points FROM competition WHERE uuid = ?", id(player));
    }

    /** One more than the number of players with more points; ties share a place. */
    public static synchronized int cdbgetPlace(Player player) throws SQLException {
        return number("SELECT COUNT(*) + 1 FROM competition WHERE points > (SELECT points FROM competition WHERE uuid = ?)", id(player));
    }

    /** The names of the players with points, best first; cdbgetPoints gives their points in the same order. */
    public static synchronized List<String> cdbgetNames() throws SQLException {
        return column(String.class, "SELECT name FROM competition WHERE points > 0 ORDER BY points DESC, name");
    }

    public static synchronized List<Integer> cdbgetPoints() throws SQLException {
        return column(Integer.class, "SELECT points FROM competition WHERE points > 0 ORDER BY points DESC, name");
    }

    public static synchronized void cupdateWins(OfflinePlayer player) throws SQLException {
        update("UPDATE competition SET wins = wins + 1 WHERE uuid = ?", id(player));
    }

    public static synchronized void cdclearpoint() throws SQLException {
        update("UPDATE competition SET points = 0");
    }

    public static synchronized boolean wldbhasPlayer(Player player) throws SQLException {
        return number("SELECT COUNT(*) FROM wldb WHERE uuid = ?", id(player)) > 0;
    }

    public static synchronized int wldbGetBoolean(Player player) throws SQLException {
        return number("SELECT disabled FROM wldb WHERE uuid = ?", id(player));
    }
}
