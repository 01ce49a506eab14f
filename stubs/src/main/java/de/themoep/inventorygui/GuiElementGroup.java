/* Stand-in for InventoryGui (stubs/): menus laid out by characters, drawn into a chest inventory, clicks handled by element. */
package de.themoep.inventorygui;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;

/** Puts its elements, in order, into the slots of its character. */
public class GuiElementGroup extends GuiElement {
    private final List<GuiElement> elements = new ArrayList<>();

    public GuiElementGroup(char slotChar) { super(slotChar); }

    public void addElement(GuiElement element) { elements.add(element); }

    private GuiElement at(int slot) {
        int index = getSlotIndex(slot);
        return index < 0 || index >= elements.size() ? null : elements.get(index);
    }

    public ItemStack getItem(HumanEntity who, int slot) { return at(slot) == null ? null : at(slot).getItem(who, slot); }

    public Action getAction(HumanEntity who) {
        return click -> at(click.getSlot()) == null || at(click.getSlot()).getAction(who) == null
                || at(click.getSlot()).getAction(who).onClick(click);
    }
}
