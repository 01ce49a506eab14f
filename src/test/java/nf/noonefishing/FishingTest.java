/* Fishing: a catch becomes a custom fish, and the rules before it decide whether and which. */
package nf.noonefishing;

import static org.bukkit.persistence.PersistentDataType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.archyx.aureliumskills.api.AureliumAPI;
import com.archyx.aureliumskills.skills.Skills;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.willfp.ecoenchants.enchantments.EcoEnchants;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import nf.noonefishing.API.NoOneFishingEvent;
import nf.noonefishing.Listeners.AntiAFKEvents;
import nf.noonefishing.Listeners.FishingEvent;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class FishingTest extends ServerTest {
    @Test
    void catchBecomesCustomFish() throws Exception {
        // Each only(...) call leaves a single fish in the drop list, built from these settings.
        only("itemname", "&9Boot", "itemlore", List.of("%weight%|%catcher_name%|%rarity%"), "rarity", "rare", "material", "iron_boots",
                "enchants", List.of("luck_of_the_sea:2", "tidal:1"), "CustomCompetitionPoint", true, "ccp", 4);
        ItemStack rod = alice.getInventory().getItem(0);
        ItemMeta boost = rod.getItemMeta();
        // This tags the rod with a NoOneRods bonus type. With no competition running, the catch
        // still stores 0 under nf-fish-nrp.
        boost.getPersistentDataContainer().set(new NamespacedKey(server.getPlugin("NoOneRods"), "nr-bonus3-type"), STRING, "COMPETITIONBOOST");
        rod.setItemMeta(boost);
        List<ItemStack> fired = new ArrayList<>();
        // The listener collects the item carried by each NoOneFishingEvent so it can be compared
        // with the fish the player received.
        server.registerEvents(new Listener() {
            @EventHandler
            public void on(NoOneFishingEvent e) {
                fired.add(e.getItem());
            }
        }, pl);
        // The XP is read before the catch, because a rare catch adds 15 fishing XP in
        // AureliumSkills.
        double xp = AureliumAPI.getXp(alice, Skills.FISHING);
        server.handle("alice fish");
        ItemStack fish = alice.getInventory().getItem(1);
        float weight = tag(fish, "nf-fish-weight", FLOAT);
        assertEquals(Material.IRON_BOOTS, fish.getType());
        assertEquals("§9Boot", fish.getItemMeta().getDisplayName());
        // The lore shows the weight rounded to one decimal, so 3.14 shows as 3.1, and the rarity
        // as the config's rarity.rare text.
        assertEquals(List.of(Math.round(weight * 10) / 10.0 + "|alice|" + pl.gc("rarity.rare")), fish.getItemMeta().getLore());
        assertEquals(Map.of(Enchantment.LUCK, 2, EcoEnchants.TIDAL, 1), fish.getEnchantments());
        assertEquals("rare", tag(fish, "nf-fish-rarity", STRING));
        // The item holds the base price 10, the 4 competition points and 0 under nf-fish-nrp.
        assertEquals(10.0, tag(fish, "nf-fish-price", DOUBLE));
        assertEquals(4, tag(fish, "nf-fish-ccp", INTEGER));
        assertEquals(0, tag(fish, "nf-fish-nrp", INTEGER));
        assertEquals(15, AureliumAPI.getXp(alice, Skills.FISHING) - xp);
        assertTrue(fired.get(0).isSimilar(fish));
        // The first catch creates the stats row with a count of 1.
        assertEquals(1, sql("SELECT count FROM stats"));
        // A texture turns the fish into a player head, and equal bounds of 9 fix its weight. The
        // second catch raises the count to 2, and the stored best weight matches this catch's
        // weight.
        only("texture", "dGV4dHVyZQ==", "maxweight", 9, "minweight", 9);
        server.handle("alice fish");
        assertEquals(Material.PLAYER_HEAD, alice.getInventory().getItem(2).getType());
        assertEquals(2, sql("SELECT count FROM stats"));
        assertEquals((double) tag(alice.getInventory().getItem(2), "nf-fish-weight", FLOAT), (double) sql("SELECT bestweight FROM stats"), 1e-5);
    }

    /**
     * Messages are cleared first so earlier catches can't affect the result. A bite counts unless
     * msg.fishnotfind appears.
     */
    boolean bites(Object... settings) {
        only(settings);
        alice.messages.clear();
        server.handle("alice fish");
        return !alice.messages.contains(msg("msg.fishnotfind"));
    }

    @Test
    void filtersDecideWhatBites() {
        // Inside pier, only pier matches. After the move out of pier, only __global__ matches.
        WorldGuard.getInstance().getPlatform().getRegionContainer().addRegion(new ProtectedCuboidRegion("pier", BlockVector3.at(0, 0, -5), BlockVector3.at(9, 99, 5)));
        assertTrue(bites("regions", List.of("pier")));
        assertFalse(bites("regions", List.of("__global__")));
        alice.teleport(new Location(server.world, -0.5, 64, 50));
        assertTrue(bites("regions", List.of("__global__")));
        assertFalse(bites("regions", List.of("pier")));
        // The spot is ocean and the difficulty is normal.
        assertTrue(bites("biome", List.of("OCEAN")));
        assertFalse(bites("biome", List.of("RIVER")));
        assertTrue(bites("checkdifficulty", true, "difficulty", "normal"));
        assertFalse(bites("checkdifficulty", true, "difficulty", "hard"));
        // The world is in daytime and clear weather, so night and rain fail until the weather
        // command brings rain.
        assertFalse(bites("checktime", true, "time", "night"));
        assertFalse(bites("checkweather", true, "weather", "rain"));
        server.handle("weather rain");
        assertTrue(bites("checkweather", true, "weather", "rain"));
        // Alice stands at y 64.
        assertTrue(bites("checkypos", true, "miny", 60, "maxy", 70));
        assertFalse(bites("checkypos", true, "miny", 0, "maxy", 50));
        // The six bites that succeed each add one fish, and the rod makes seven. A refused bite
        // adds nothing.
        assertEquals(7, java.util.Arrays.stream(alice.getInventory().getContents()).filter(java.util.Objects::nonNull).count());
        // With the common chance at 0, the catch must still end within 5 seconds and report that
        // no fish was found.
        pl.getConfig().set("chance.common", 0);
        assertFalse(assertTimeoutPreemptively(java.time.Duration.ofSeconds(5), () -> bites()));
    }

    @Test
    void openWaterChecks() {
        // With the custom check and an Xradius of 3, the message shows 3, 2 and 2.
        only();
        pl.getConfig().set("settings.use-custom-check-open-water", true);
        pl.getConfig().set("settings.custom-check-open-water.Xradius", 3);
        server.handle("alice fish");
        assertEquals(msg("msg.check-open-water-msg").replace("%1r%", "3").replace("%2r%", "2").replace("%3r%", "2"), last(alice));
        pl.getConfig().set("settings.use-custom-check-open-water", false);
        // The default check at x -2.5 fails with 5, 4 and 5, and nothing is caught.
        alice.teleport(new Location(server.world, -2.5, 64, 0.5));
        server.handle("alice fish");
        assertEquals(msg("msg.check-open-water-msg").replace("%1r%", "5").replace("%2r%", "4").replace("%3r%", "5"), last(alice));
        assertNull(alice.getInventory().getItem(1));
    }

    @Test
    void antiAfkActions() {
        only();
        // Setting the last move 301 seconds back makes alice count as away.
        server.handle("alice move");
        AntiAFKEvents.PlayerActions.put(alice, AntiAFKEvents.PlayerActions.get(alice) - 301);
        // The default action sends antiafkmsg and gives no fish.
        server.handle("alice fish");
        assertEquals(msg("settings.antiafkmsg"), last(alice));
        assertNull(alice.getInventory().getItem(1));
        // The console action needs one tick before its 2 dead bushes arrive.
        pl.getConfig().set("settings.antiafk-action.type", "console");
        server.handle("alice fish");
        server.tick();
        assertEquals(Material.DEAD_BUSH, alice.getInventory().getItem(1).getType());
        assertEquals(2, alice.getInventory().getItem(1).getAmount());
        // The summon action adds one more dead bush, which makes 3.
        pl.getConfig().set("settings.antiafk-action.type", "summon");
        server.handle("alice fish");
        assertEquals(3, alice.getInventory().getItem(1).getAmount());
    }

    @Test
    void optOutKeepsTheVanillaCatch() throws Exception {
        // A wldb row with disabled set to 1 turns custom fishing off, so the vanilla catch arrives
        // without item meta.
        sql("INSERT INTO wldb VALUES (?, 'alice', 1)", alice.getUniqueId().toString());
        server.handle("alice fish");
        assertFalse(alice.getInventory().getItem(1).hasItemMeta());
    }

    @Test
    void priceFollowsFormulaAndTags() {
        // For a mythical fish, the price is the base 10 × weight × 2.0.
        only("rarity", "mythical");
        server.handle("alice fish");
        ItemStack fish = alice.getInventory().getItem(1);
        assertEquals(10 * tag(fish, "nf-fish-weight", FLOAT) * 2.0, FishingEvent.getPrice(fish), 1e-4);
        // A plain cod has no price tag, so its price is 0.
        assertEquals(0, FishingEvent.getPrice(new ItemStack(Material.COD)));
        // A base price of 0 makes the sale price 0, whatever the weight.
        only("price", 0);
        server.handle("alice fish");
        assertEquals(0, FishingEvent.getPrice(alice.getInventory().getItem(2)));
    }
}
