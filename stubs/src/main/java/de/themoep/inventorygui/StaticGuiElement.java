/* Stand-in for InventoryGui (stubs/): menus laid out by characters, drawn into a chest inventory, clicks handled by element. */
package de.themoep.inventorygui;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;

public class StaticGuiElement extends GuiElement {
    private final ItemStack item;
    private final Action action;

    public StaticGuiElement(char slotChar, ItemStack item, int number, Action action, String... text) {
        super(slotChar);
        this.item = item.clone();
        this.item.setAmount(number);
        this.action = action;
    }

    public StaticGuiElement(char slotChar, ItemStack item, String... text) { this(slotChar, item, 1, null, text); }

    public ItemStack getItem(HumanEntity who, int slot) { return item.clone(); }
    public Action getAction(HumanEntity who) { return action; }
}
