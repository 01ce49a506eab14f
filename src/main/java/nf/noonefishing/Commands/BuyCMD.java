/*
 * Builds and runs the bait shop command: it opens a three-row chest menu with a black-glass border
 * and one clickable icon per configured bait. Clicking an icon checks free space and balance,
 * withdraws the price through Vault and gives the player a bait item. The bait's type, count and
 * chance bonus are written into the item's persistent data, so other code can read them without
 * relying on name or lore. The static plugin reference is shared by all instances and is also used
 * by the static setNBT, so a BuyCMD must be constructed before setNBT is called.
 */
package nf.noonefishing.Commands;

import de.themoep.inventorygui.GuiElementGroup;
import de.themoep.inventorygui.InventoryGui;
import de.themoep.inventorygui.StaticGuiElement;

import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import nf.noonefishing.Classes.Bait;
import nf.noonefishing.NooneFishing;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class BuyCMD implements CommandExecutor {

    private static NooneFishing pl;

    public BuyCMD(NooneFishing plugin) {
        pl = plugin;
    }
    /**
     * Field initializers run when the executor is constructed, so the plugin's bait list and
     * economy must already be loaded by then.
     */
    List<Bait> baits = NooneFishing.getBaits();
    Economy econ = NooneFishing.getEconomy();

    /**
     * Each '#' slot gets the background pane and each 'g' slot takes the next bait from the group,
     * so this layout shows five baits.
     */
    String[] guiSetup = {
        "#########",
        "# ggggg #",
        "#########"
    };

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Without an economy no bait can be paid for, so the shop is refused to any sender.
        if (econ == null) {
            sender.sendMessage(pl.gcprefix("msg.vault"));
            return true;
        }
        // Only a player can open the menu.
        if (!(sender instanceof Player)) return false;
        Player player = (Player) sender;

        InventoryGui gui = new InventoryGui(pl, player, pl.gc("baitmenu.title"), guiSetup);

        //background
        gui.addElement(new StaticGuiElement('#', createGuiItem(null, Material.BLACK_STAINED_GLASS_PANE, " ", new ArrayList<>())));

        GuiElementGroup group = new GuiElementGroup('g');
        for (Bait b : baits) {
            // The icon lore comes from the shared menu lore in config, with %price%, %count% and
            // %chance% filled from this bait. The item actually sold uses the bait's own lore.
            group.addElement(new StaticGuiElement('1', createGuiItem(b, Material.getMaterial(b.material), b.name, pl.getConfig().getStringList("baitmenu.baititem.lore")),
                    1,
                    click -> {
                        // The purchase item is built before the balance check. If the balance is
                        // too low or the withdrawal fails, the click does nothing and sends no
                        // message.
                        if (hasAvaliableSlot(player)) {
                            ItemStack item = createGuiItem(b, Material.getMaterial(b.material), b.name, b.lore);
                            setNBT(item, b.type, b.count, b.chanceadd);
                            // A zero or negative CustomModelData is left unset. A positive one
                            // overwrites the random value setNBT may have put there.
                            if (b.CustomModelData > 0) {
                                ItemMeta meta = item.getItemMeta();
                                meta.setCustomModelData(b.CustomModelData);
                                item.setItemMeta(meta);
                            }
                            if (econ.getBalance(Bukkit.getOfflinePlayer(player.getUniqueId())) >= b.price) {

                                EconomyResponse r = econ.withdrawPlayer(player, b.price);
                                if (r.transactionSuccess()) {

                                    player.getInventory().addItem(item);
                                    player.sendMessage(pl.gcprefix("msg.buybites").replace("%price%", String.valueOf(b.price))
                                            .replace("%name%", pl.hexcolor(b.name)));
                                }
                            }
                        } else {
                            player.sendMessage(pl.gcprefix("msg.fullinv"));
                        }
                        return true;
                    }
            ));
        }
        gui.addElement(group);
        gui.show(player);
        return true;
    }

    /**
     * Resolves the plugin by name for the three keys and stores them on the item's meta. When
     * settings.bait-stack is false, it also sets a random custom model data value so each bait's
     * meta differs and copies won't merge into one stack. It returns the same ItemStack it was
     * given.
     */
    public static ItemStack setNBT(ItemStack bait, String type, Integer count, Integer chance) {
        NamespacedKey nbttype = new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-type");
        NamespacedKey nbtcount = new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-count");
        NamespacedKey nbtchance = new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-chance");
        ItemMeta itemMeta = bait.getItemMeta();

        if (!pl.getConfig().getBoolean("settings.bait-stack")) {
            itemMeta.setCustomModelData((int) RandomWeight(0, 1337228));
        }
        itemMeta.getPersistentDataContainer().set(nbttype, PersistentDataType.STRING, type);
        itemMeta.getPersistentDataContainer().set(nbtcount, PersistentDataType.INTEGER, count);
        itemMeta.getPersistentDataContainer().set(nbtchance, PersistentDataType.INTEGER, chance);
        bait.setItemMeta(itemMeta);
        return bait;
    }

    /**
     * Returns a uniform value between min and max+1. With max 0 and min 1337228, the range is
     * -1337227, so the result falls in (1, 1337228] before the int cast.
     */
    public static double RandomWeight(double max, double min) {
        return Math.random() * ((max - min) + 1) + min;
    }

    /**
     * Builds a one-item stack with a hex-coloured name and optional lore. The lore list is
     * rewritten in place, so the caller's list changes. b is only read when the lore is non-empty,
     * which is why the background call can pass null.
     */
    public ItemStack createGuiItem(Bait b, Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(pl.hexcolor(name));
        if (!lore.isEmpty()) {
            for (int i = 0; i < lore.size(); i++) {
                lore.set(i, pl.hexcolor(lore.get(i).replace("%price%", String.valueOf(b.getPrice())).replace("%count%", String.valueOf(b.getCount())).replace("%chance%", String.valueOf(b.getChanceadd()))));
            }
            meta.setLore(lore);
        }
        item.setItemMeta(meta);
        return item;
    }


    /**
     * Counts every null entry from getContents and needs more than five. For example, six empty
     * slots pass and five do not.
     */
    public boolean hasAvaliableSlot(Player player){
        Inventory inv = player.getInventory();
        int c=0;
        for (ItemStack item : inv.getContents()) {
            if (item == null){
                c++;
            }
        }
        if(c>5){
            return true;
        }
        return false;
    }
}
