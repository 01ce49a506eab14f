/* The competition: start, points from catches, status, action bar, and the end with rewards and a win. */
package nf.noonefishing;

import static org.junit.jupiter.api.Assertions.*;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import java.util.List;
import nf.noonefishing.DataBase.DataBase;
import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class CompetitionTest extends ServerTest {
    @Test
    void wholeCompetition() throws Exception {
        // Bob joins so the broadcasts and the action bar can be checked on a second player.
        StandInPlayer bob = join("bob");
        // The last of the four numbers is seconds, so 10 shows as "10s ".
        server.handle("competition start 0 0 0 10");
        assertEquals(msg("msg.competitionstarted").replace("%time%", "10s "), last(bob));
        // Two catches at ccp 5 give alice 10 points.
        only("CustomCompetitionPoint", true, "ccp", 5);
        server.handle("alice fish");
        server.handle("alice fish");
        // With no settings, bob's plain catch scores 1 point.
        only();
        server.handle("bob fish");
        // Points are written by async tasks, so they must finish before the status is read.
        server.scheduler.awaitAsync();
        server.handle("alice /competition");
        // A place with no player shows nobody with 0 points.
        assertTrue(alice.messages.containsAll(List.of(pl.hexcolor("&7You: &e10 &7points, place &e1"), pl.hexcolor("&72. bob &e1"), pl.hexcolor("&73. &7nobody &e0"))));
        assertTrue(bob.messages.stream().anyMatch(m -> m.startsWith("[ACTION_BAR]")));
        // The bare command run by the server as sender must still return true.
        assertTrue(pl.getCommand("competition").execute(server, "competition", new String[0]));
        // 160 ticks are 8 seconds of server time, and the countdown runs on them to its end.
        for (int i = 0; i < 160; i++) {
            server.tick();
        }
        server.scheduler.awaitAsync();
        // The end message fills a missing third place with msg.emptyplace and 0 points.
        assertTrue(bob.messages.contains(msg("msg.competitionend").replace("%first_place_name%", "alice").replace("%first_place_point%", "10")
                .replace("%second_place_name%", "bob").replace("%second_place_point%", "1")
                .replace("%third_place_name%", pl.gc("msg.emptyplace")).replace("%third_place_point%", "0")));
        // The winner gets 3 diamonds in slot 3 and 500 money and one more win, and then every
        // player's points go back to 0.
        assertEquals(Material.DIAMOND, alice.getInventory().getItem(3).getType());
        assertEquals(3, alice.getInventory().getItem(3).getAmount());
        assertEquals(500, balance(alice));
        assertEquals(1, sql("SELECT wins FROM competition WHERE name = ?", "alice"));
        assertEquals(0, sql("SELECT SUM(points) FROM competition"));
        // Once the competition has ended, the status command reports that none is running.
        server.handle("alice /competition");
        assertEquals(msg("msg.competitionnotstarted"), last(alice));
    }

    @Test
    void pointsOnlyWhereTheyCount() throws Exception {
        // Pier spans x 0 to 9, y 0 to 99 and z -5 to 5, and alice starts inside it.
        WorldGuard.getInstance().getPlatform().getRegionContainer().addRegion(new ProtectedCuboidRegion("pier", BlockVector3.at(0, 0, -5), BlockVector3.at(9, 99, 5)));
        pl.getConfig().set("competition.WorldGuardHook.enable", true);
        pl.getConfig().set("competition.WorldGuardHook.regions", List.of("pier", "__global__"));
        // The start message lists the regions that count, with __global__ shown as global.
        server.handle("competition start 1 0 0 0");
        assertEquals(pl.hexcolor("&7The competition counts in: &epier, global"), last(alice));
        only();
        // The catch in pier scores and so does the first catch outside under __global__. The catch
        // with only pier listed scores nothing, and neither does the catch in a blacklisted world,
        // which leaves 2.
        server.handle("alice fish");
        alice.teleport(new Location(server.world, -0.5, 64, 50));
        server.handle("alice fish");
        pl.getConfig().set("competition.WorldGuardHook.regions", List.of("pier"));
        server.handle("alice fish");
        pl.getConfig().set("competition.WorldGuardHook.enable", false);
        pl.getConfig().set("competition.worldblacklist", List.of("world"));
        server.handle("alice fish");
        server.scheduler.awaitAsync();
        assertEquals(2, DataBase.cdbgetPoint(alice));
    }

    @Test
    void usageErrors() {
        // A sub-command other than start, a number that does not parse, and a second start while
        // one runs are each refused.
        server.handle("alice /competition begin");
        assertEquals(msg("msg.competitioncommandbadusage"), last(alice));
        server.handle("alice /competition start 0 0 x 5");
        assertEquals(msg("msg.competitioncommandbadusage"), last(alice));
        server.handle("alice /competition start 0 0 1 0");
        server.handle("alice /competition start 0 0 1 0");
        assertEquals(msg("msg.competitionalreadystarted"), last(alice));
    }
}
