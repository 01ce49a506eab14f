/* The sell menu: fish are sold, the rest goes back on closing; selling turned off or no economy refuse, as the bait shop does. */
package nf.noonefishing;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import nf.noonefishing.Commands.SellCMD;
import nf.noonefishing.Listeners.FishingEvent;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class SellTest extends ServerTest {
    @Test
    void sellsFishAndReturnsTheRest() {
        only();
        server.handle("alice fish");
        server.handle("alice fish");
        server.handle("give alice DIAMOND");
        // The expected sum is the plug-in's own price for the items in slots 1 and 2, which the
        // test takes as the two fish; the diamond is left out.
        double price = FishingEvent.getPrice(alice.getInventory().getItem(1)) + FishingEvent.getPrice(alice.getInventory().getItem(2));
        server.handle("alice /sell");
        for (int slot = 1; slot <= 3; slot++) {
            server.handle("alice click " + (45 + slot));
            server.handle("alice click " + slot);
        }
        // Clicking menu slot 40 makes the sale; the asserts below expect only the fish to be paid
        // and counted, with the price in the message rounded to two places.
        server.handle("alice click 40");
        assertEquals(price, balance(alice), 1e-9);
        assertEquals(msg("msg.sell").replace("%price%", String.valueOf(SellCMD.round(price, 2))).replace("%count%", "2"), last(alice));
        // Closing hands back what was not sold, here the diamond landing in slot 1, and removes
        // the nf-sell-gui string tag from the player.
        server.handle("alice close");
        assertEquals(Material.DIAMOND, alice.getInventory().getItem(1).getType());
        assertFalse(alice.getPersistentDataContainer().has(new NamespacedKey(pl, "nf-sell-gui"), PersistentDataType.STRING));
    }

    @Test
    void refusesWhenOffOrWithoutEconomy() throws Exception {
        pl.getConfig().set("settings.fishselling", false);
        server.handle("alice /sell");
        assertEquals(msg("msg.sellnotavaible"), last(alice));
        // Restarts on the same folder with Vault in the without set, after which both shop
        // commands answer with msg.vault.
        stop();
        start(Set.of("Vault"));
        server.handle("alice /buy");
        assertEquals(msg("msg.vault"), last(alice));
        server.handle("alice /sell");
        assertEquals(msg("msg.vault"), last(alice));
    }
}
