/* The bait shop, and a bought bait put on a rod and fished down to nothing. */
package nf.noonefishing;

import static org.bukkit.persistence.PersistentDataType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * server.handle runs a console command or, when it starts with a player's name, that player's
 * action. The rod starts in slot 0, so a bought bait lands in slot 1.
 */
class BaitTest extends ServerTest {
    @Test
    void buysBait() {
        // Slot 11 of the bait menu sells Worms for 20, so a balance of 100 drops to 80.
        server.handle("eco give alice 100");
        server.handle("alice /buy");
        server.handle("alice click 11");
        ItemStack bait = alice.getInventory().getItem(1);
        assertEquals(Material.WHEAT_SEEDS, bait.getType());
        assertEquals("uncommon", tag(bait, "nf-bait-type", STRING));
        // The bait carries 3 charges and a 30 chance for uncommon fish.
        assertEquals(3, tag(bait, "nf-bait-count", INTEGER));
        assertEquals(30, tag(bait, "nf-bait-chance", INTEGER));
        assertEquals(80, balance(alice));
        assertEquals(msg("msg.buybites").replace("%price%", "20.0").replace("%name%", pl.hexcolor("&fWorms")), last(alice));
    }

    @Test
    void refusesShortBalanceAndFullInventory() {
        // A balance of 10 is below the price of 20, so nothing is bought and nothing is charged.
        server.handle("eco give alice 10");
        server.handle("alice /buy");
        server.handle("alice click 11");
        assertNull(alice.getInventory().getItem(1));
        assertEquals(10, balance(alice));
        server.handle("eco give alice 100");
        // The rods fill the inventory, so the buy is refused with fullinv and the balance stays at
        // 10 + 100 = 110.
        server.handle("give alice FISHING_ROD 31");
        server.handle("alice click 11");
        assertEquals(msg("msg.fullinv"), last(alice));
        assertEquals(110, balance(alice));
    }

    @Test
    void baitOnRodIsFishedDown() {
        server.handle("eco give alice 100");
        server.handle("alice /buy");
        server.handle("alice click 11");
        // The bait is picked from slot 1 onto the cursor and dropped on the rod in slot 0. Its
        // tags move to the rod and the cursor empties.
        server.handle("alice close");
        server.handle("alice click 1");
        server.handle("alice click 0");
        ItemStack rod = alice.getInventory().getItem(0);
        assertEquals("uncommon", tag(rod, "nf-bait-type", STRING));
        assertEquals(List.of(pl.gc("baitmenu.loreaddition") + 3), rod.getItemMeta().getLore());
        assertEquals(Material.AIR, alice.getItemOnCursor().getType());
        // Only an uncommon fish is left to bite, so the bait's rarity applies.
        only("rarity", "uncommon");
        // Each catch spends one charge, so 3 becomes 2 and the lore follows.
        server.handle("alice fish");
        assertEquals(msg("msg.baitwork").replace("%name%", pl.hexcolor("&fTest")), last(alice));
        assertEquals(2, tag(rod, "nf-bait-count", INTEGER));
        assertEquals(List.of(pl.gc("baitmenu.loreaddition") + 2), rod.getItemMeta().getLore());
        // The last two charges are spent here. The bait's tags and lore then leave the rod.
        server.handle("alice fish");
        server.handle("alice fish");
        assertNull(tag(rod, "nf-bait-type", STRING));
        assertFalse(rod.getItemMeta().hasLore());
    }
}
