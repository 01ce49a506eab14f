/* Stand-in for InventoryGui (stubs/): menus laid out by characters, drawn into a chest inventory, clicks handled by element. */
package de.themoep.inventorygui;

import java.util.function.Function;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;

/** Asks its query for the element to show each time it is drawn or clicked. */
public class DynamicGuiElement extends GuiElement {
    private final Function<HumanEntity, GuiElement> query;

    public DynamicGuiElement(char slotChar, Function<HumanEntity, GuiElement> query) {
        super(slotChar);
        this.query = query;
    }

    private GuiElement element(HumanEntity who) {
        GuiElement element = query.apply(who);
        element.setGui(gui);
        element.setSlots(slots);
        return element;
    }

    public ItemStack getItem(HumanEntity who, int slot) { return element(who).getItem(who, slot); }
    public Action getAction(HumanEntity who) { return element(who).getAction(who); }
}
