/* Stand-in for InventoryGui (stubs/): menus laid out by characters, drawn into a chest inventory, clicks handled by element. */
package de.themoep.inventorygui;

import java.util.Arrays;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;

public abstract class GuiElement {
    private final char slotChar;
    protected InventoryGui gui;
    protected int[] slots = new int[0];

    public GuiElement(char slotChar) { this.slotChar = slotChar; }

    /** The item this element shows in the given slot of the menu. */
    public abstract ItemStack getItem(HumanEntity who, int slot);
    public abstract Action getAction(HumanEntity who);
    public char getSlotChar() { return slotChar; }
    public InventoryGui getGui() { return gui; }
    public void setGui(InventoryGui gui) { this.gui = gui; }
    public void setSlots(int[] slots) { this.slots = slots; }
    /** The position of a menu slot among this element's slots, or -1. */
    public int getSlotIndex(int slot) { return Arrays.stream(slots).boxed().toList().indexOf(slot); }

    public interface Action {
        boolean onClick(Click click);
    }

    public static class Click {
        private final InventoryGui gui;
        private final int slot;
        private final HumanEntity whoClicked;

        public Click(InventoryGui gui, int slot, HumanEntity whoClicked) {
            this.gui = gui;
            this.slot = slot;
            this.whoClicked = whoClicked;
        }

        public InventoryGui getGui() { return gui; }
        public int getSlot() { return slot; }
        public HumanEntity getWhoClicked() { return whoClicked; }
    }
}
