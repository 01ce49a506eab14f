/* Stand-in for InventoryGui (stubs/): menus laid out by characters, drawn into a chest inventory, clicks handled by element. */
package de.themoep.inventorygui;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;

public class InventoryGui implements InventoryHolder {
    private static Server listeningOn;
    private final JavaPlugin plugin;
    private final String title;
    private final String[] rows;
    private final Map<Character, GuiElement> elements = new HashMap<>();
    private final Map<HumanEntity, Inventory> open = new HashMap<>();

    public InventoryGui(JavaPlugin plugin, InventoryHolder owner, String title, String[] rows, GuiElement... elements) {
        this.plugin = plugin;
        this.title = title;
        this.rows = rows;
        for (GuiElement element : elements) addElement(element);
    }

    private char charAt(int slot) { return rows[slot / 9].charAt(slot % 9); }

    public void addElement(GuiElement element) {
        element.setGui(this);
        element.setSlots(IntStream.range(0, rows.length * 9).filter(i -> charAt(i) == element.getSlotChar()).toArray());
        elements.put(element.getSlotChar(), element);
    }

    public GuiElement getElement(char slotChar) { return elements.get(slotChar); }

    public void show(HumanEntity player) {
        if (listeningOn != Bukkit.getServer()) {
            listeningOn = Bukkit.getServer();
            Bukkit.getPluginManager().registerEvents(new GuiListener(), plugin);
        }
        Inventory inventory = Bukkit.createInventory(this, rows.length * 9, title);
        open.put(player, inventory);
        draw(player);
        player.openInventory(inventory);
    }

    /**
     * updateDynamic is ignored here, unlike InventoryGui, where it chooses whether dynamic
     * elements update; dynamic elements in this stub query again on every draw anyway.
     */
    public void draw(HumanEntity who, boolean updateDynamic) { draw(who); }

    public void draw(HumanEntity who) {
        Inventory inventory = open.get(who);
        for (int i = 0; inventory != null && i < inventory.getSize(); i++) {
            GuiElement element = elements.get(charAt(i));
            inventory.setItem(i, element == null ? null : element.getItem(who, i));
        }
    }

    /** Clicks on the menu's own slots go to their element's action and never reach the inventory. */
    private static class GuiListener implements Listener {
        @EventHandler
        public void onClick(InventoryClickEvent event) {
            if (!(event.getInventory().getHolder() instanceof InventoryGui gui) || event.getRawSlot() >= event.getInventory().getSize()) return;
            event.setCancelled(true);
            GuiElement element = gui.elements.get(gui.charAt(event.getRawSlot()));
            GuiElement.Action action = element == null ? null : element.getAction(event.getWhoClicked());
            if (action != null) action.onClick(new GuiElement.Click(gui, event.getRawSlot(), event.getWhoClicked()));
        }

        @EventHandler
        public void onClose(InventoryCloseEvent event) {
            if (event.getInventory().getHolder() instanceof InventoryGui gui) gui.open.remove(event.getPlayer());
        }
    }
}
