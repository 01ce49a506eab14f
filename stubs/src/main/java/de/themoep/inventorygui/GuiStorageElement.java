/* Stand-in for InventoryGui (stubs/): menus laid out by characters, drawn into a chest inventory, clicks handled by element. */
package de.themoep.inventorygui;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Shows an inventory in its slots, in order; a click swaps the cursor with the stored item and redraws. */
public class GuiStorageElement extends GuiElement {
    private final Inventory storage;

    public GuiStorageElement(char slotChar, Inventory storage) {
        super(slotChar);
        this.storage = storage;
    }

    public ItemStack getItem(HumanEntity who, int slot) {
        int index = getSlotIndex(slot);
        return index < 0 || index >= storage.getSize() ? null : storage.getItem(index);
    }

    public Action getAction(HumanEntity who) {
        return click -> {
            int index = getSlotIndex(click.getSlot());
            ItemStack stored = storage.getItem(index);
            storage.setItem(index, who.getItemOnCursor());
            who.setItemOnCursor(stored);
            gui.draw(who);
            return true;
        };
    }
}
