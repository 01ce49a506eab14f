/* Stand-in server (stubs/): an inventory of slots; a player's has 36, the first of them held in the main hand. */
package standin;

import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Fills slots in index order, so an empty slot ahead of a partly filled similar stack is used
 * first; CraftBukkit fills partial stacks before empty slots.
 */
public class StandInInventory implements PlayerInventory {
    private final ItemStack[] items;
    private final InventoryHolder holder;
    final String title;

    StandInInventory(InventoryHolder holder, int size, String title) {
        items = new ItemStack[size];
        this.holder = holder;
        this.title = title;
    }

    public int getSize() { return items.length; }
    public ItemStack getItem(int index) { return items[index]; }
    public void setItem(int index, ItemStack item) { items[index] = item == null || item.getType().isAir() || item.getAmount() < 1 ? null : item; }
    public ItemStack[] getContents() { return items.clone(); }
    public InventoryHolder getHolder() { return holder; }
    /**
     * Always slot 0 in this stub; Bukkit returns the item in the player's selected hotbar slot.
     */
    public ItemStack getItemInMainHand() { return items[0] == null ? new ItemStack(Material.AIR) : items[0]; }

    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int a = 0; a < stacks.length; a++) {
            ItemStack stack = stacks[a].clone();
            for (int i = 0; i < items.length && stack.getAmount() > 0; i++) {
                if (items[i] == null) {
                    items[i] = stack.clone();
                    items[i].setAmount(Math.min(stack.getAmount(), stack.getMaxStackSize()));
                } else if (items[i].isSimilar(stack) && items[i].getAmount() < stack.getMaxStackSize()) {
                    int moved = Math.min(stack.getAmount(), stack.getMaxStackSize() - items[i].getAmount());
                    items[i].setAmount(items[i].getAmount() + moved);
                    stack.setAmount(stack.getAmount() - moved);
                    continue;
                } else {
                    continue;
                }
                stack.setAmount(stack.getAmount() - items[i].getAmount());
            }
            if (stack.getAmount() > 0) left.put(a, stack);
        }
        return left;
    }
}
