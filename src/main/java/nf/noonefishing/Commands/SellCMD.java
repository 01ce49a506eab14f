/*
 * Opens a sell menu: four rows of free storage slots over a bottom bar with a sell button. Players
 * drop items into the storage, and pressing the button prices every slot through
 * FishingEvent.getPrice, clears the priced slots, and deposits the total through Vault. Items with
 * no positive price stay in the storage. The economy and the settings.fishselling switch are
 * checked before anything is opened.
 */
package nf.noonefishing.Commands;

import de.themoep.inventorygui.DynamicGuiElement;
import de.themoep.inventorygui.GuiStorageElement;
import de.themoep.inventorygui.InventoryGui;
import de.themoep.inventorygui.StaticGuiElement;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import nf.noonefishing.Listeners.FishingEvent;
import nf.noonefishing.NooneFishing;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class SellCMD implements CommandExecutor, Listener {

    private static NooneFishing pl;

    public SellCMD(NooneFishing plugin) {
        pl = plugin;
    }

    /**
     * Read once when the executor is constructed, so a missing Vault economy is seen as null for
     * the life of this object.
     */
    Economy econ = NooneFishing.getEconomy();

    /** Each player's open sell storage, so that what is left in it goes back on closing. */
    private final Map<UUID, Inventory> storages = new HashMap<>();

    String[] guiSetup = {
            "sssssssss",
            "sssssssss",
            "sssssssss",
            "sssssssss",
            "####h####"
    };

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Checked before the Player cast, so a missing economy is reported to any sender.
        if (econ == null) {
            sender.sendMessage(pl.gcprefix("msg.vault"));
            return true;
        }
        if (!(sender instanceof Player)) return false;
        Player player = (Player) sender;
        if(!pl.getConfig().getBoolean("settings.fishselling")){
            player.sendMessage(pl.gcprefix("msg.sellnotavaible"));
            return true;
        }
        InventoryGui gui = new InventoryGui(pl, player, pl.gc("sellmenu.title"), guiSetup);

        //background
        gui.addElement(new StaticGuiElement('#', createGuiItem(Material.BLACK_STAINED_GLASS_PANE, " ", new ArrayList<>())));


        // Backs the 36 's' slots of the layout. It is created fresh on each command, so every
        // opening starts empty.
        Inventory inv = Bukkit.createInventory(player, 4 * 9);
        storages.put(player.getUniqueId(), inv);
        // Marks the player in persistent data with this key when the menu opens.
        player.getPersistentDataContainer().set(new NamespacedKey(pl, "nf-sell-gui"), PersistentDataType.STRING, "open");
        
        // A dynamic element returns a storage element over the same inventory each time it is
        // drawn, so redraws show the inventory's current contents.
        gui.addElement(new DynamicGuiElement('s', (viewer) -> {
            return new GuiStorageElement('i', inv);
        }));
        //sellbutton
        gui.addElement(new StaticGuiElement('h',
                createGuiItem(Material.getMaterial(pl.gc("sellmenu.sellbtn.item").toUpperCase(Locale.ROOT)),
                        pl.gc("sellmenu.sellbtn.name"), pl.getConfig().getStringList("sellmenu.sellbtn.lore")),
                1,
                (click) -> {
                    // sum adds price times stack size, and count counts stacks, not items. For
                    // example, four fish at 1.5 and one at 2.0 give sum 8.0 and count 2.
                    double sum = 0;
                    int count = 0;
                    for (int i = 0; i < (4 * 9); i++) {
                        if (FishingEvent.getPrice(click.getGui().getElement('s').getItem(player, i)) > 0) {
                            sum = sum + FishingEvent.getPrice(click.getGui().getElement('s').getItem(player, i)) * click.getGui().getElement('s').getItem(player, i).getAmount();
                            count++;
                            inv.setItem(i, new ItemStack(Material.AIR));
                            // Redraws after each cleared slot so the viewer sees the item
                            // disappear.
                            click.getGui().draw(player,true);
                        }
                    }
                    // The deposit runs even when sum is 0, but the message is only sent when at
                    // least one stack was sold.
                    EconomyResponse r = econ.depositPlayer(player, sum);
                    if (r.transactionSuccess()&&count>0) {
                        player.sendMessage(pl.gcprefix("msg.sell").replace("%price%", String.valueOf(round(sum,2))).replace("%count%",String.valueOf(count)));

                    }
                    return true;
                }
        ));

        gui.show(player);
        return true;
    }

    /**
     * On closing the sell menu, what is left in its storage goes back to the player (dropped at the
     * player where the inventory is full), and the nf-sell-gui mark is cleared.
     */
    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        NamespacedKey mark = new NamespacedKey(pl, "nf-sell-gui");
        if (!(event.getPlayer() instanceof Player player) || !player.getPersistentDataContainer().has(mark, PersistentDataType.STRING)) {
            return;
        }
        player.getPersistentDataContainer().remove(mark);
        for (ItemStack item : storages.remove(player.getUniqueId()).getContents()) {
            if (item != null) {
                player.getInventory().addItem(item).values().forEach(left -> player.getWorld().dropItem(player.getLocation(), left));
            }
        }
    }

    /**
     * Unlike the lore, the display name is set as given, without hex colouring. The lore list is
     * overwritten in place.
     */
    public static ItemStack createGuiItem(Material material, String name, List<String> lore) {

        ItemStack item = new ItemStack(material, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        if (!lore.isEmpty()) {
            for (int i = 0; i < lore.size(); i++) {
                lore.set(i, pl.hexcolor(lore.get(i)));
            }
            meta.setLore(lore);
        }
        item.setItemMeta(meta);
        return item;
    }


    /**
     * Going through Double.toString rounds the printed decimal and not its binary expansion, so
     * 2.345 becomes 2.35 with HALF_UP. A negative places value is rejected.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(Double.toString(value));
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}
