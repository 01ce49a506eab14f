/* Starts the stand-in server with the plug-in for each test, in a new folder, with alice online holding a rod. */
package nf.noonefishing;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Set;
import net.milkbowl.vault.economy.Economy;
import nf.noonefishing.Classes.Fish;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInPlayer;
import standin.StandInServer;

abstract class ServerTest {
    @TempDir
    File dir;
    StandInServer server;
    NooneFishing pl;
    StandInPlayer alice;

    @BeforeEach
    void start() throws Exception {
        start(Set.of());
    }

    /**
     * Also called from a test after stop() to restart on the same folder, so files written before
     * stay; the plug-in is looked up by the name NoOneFishing and cast to NooneFishing.
     */
    void start(Set<String> without) throws Exception {
        server = new StandInServer(dir, without);
        pl = (NooneFishing) server.getPlugin("NoOneFishing");
        alice = join("alice");
    }

    @AfterEach
    void stop() throws Exception {
        // Tests that restart call this themselves; JUnit still calls it once more afterwards,
        // which stops the newer server.
        server.stop();
    }

    StandInPlayer join(String name) {
        server.handle(name + " inv");
        server.handle("give " + name + " FISHING_ROD");
        return server.getPlayer(name);
    }

    /** The only fish: a common cod weighing 1 to 2 with base price 10, changed by the settings. */
    static void only(Object... settings) {
        YamlConfiguration c = new YamlConfiguration();
        Object[] base = {"rarity", "common", "biome", List.of("all"), "itemname", "&fTest", "material", "COD", "price", 10, "minweight", 1, "maxweight", 1};
        // Settings are key, value pairs laid over the base ones, so a repeated key takes the later
        // value; an odd count throws ArrayIndexOutOfBoundsException and a non-String key throws
        // ClassCastException.
        for (Object[] kv : new Object[][] {base, settings}) {
            for (int i = 0; i < kv.length; i += 2) {
                c.set((String) kv[i], kv[i + 1]);
            }
        }
        // droplist is static, so this swaps out the fish the plug-in loaded at start.
        NooneFishing.droplist.clear();
        NooneFishing.droplist.add(new Fish(c));
    }

    String msg(String path) {
        return pl.gcprefix(path);
    }

    String last(StandInPlayer p) {
        // Throws IndexOutOfBoundsException if the player has no messages yet.
        return p.messages.get(p.messages.size() - 1);
    }

    <T> T tag(ItemStack item, String key, PersistentDataType<T, T> type) {
        return item.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(pl, key), type);
    }

    double balance(StandInPlayer p) {
        return server.getServicesManager().getRegistration(Economy.class).getProvider().getBalance(p);
    }

    /** Runs SQL on the plug-in's database once the async writes are done; a query gives its first value. */
    Object sql(String sql, Object... values) throws Exception {
        server.scheduler.awaitAsync();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir + "/plugins/NoOneFishing/database.db");
             PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters count from 1.
                st.setObject(i + 1, values[i]);
            }
            // execute() is true only when a result set comes back, so updates give null, as does a
            // query with no rows.
            ResultSet rs = st.execute() ? st.getResultSet() : null;
            return rs != null && rs.next() ? rs.getObject(1) : null;
        }
    }
}
