/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final InventoryView view;
    private final int rawSlot;
    private boolean cancel;

    public InventoryClickEvent(InventoryView view, int rawSlot) {
        this.view = view;
        this.rawSlot = rawSlot;
    }

    public InventoryView getView() { return view; }
    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public Inventory getInventory() { return view.getTopInventory(); }
    public int getRawSlot() { return rawSlot; }
    /**
     * Bottom slots are the raw slot minus the top size, where Bukkit's conversion reorders the
     * player inventory so the hotbar comes first.
     */
    public int getSlot() { return rawSlot < view.getTopInventory().getSize() ? rawSlot : rawSlot - view.getTopInventory().getSize(); }
    public Inventory getClickedInventory() { return rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory(); }
    public ItemStack getCurrentItem() { return getClickedInventory().getItem(getSlot()); }
    public ItemStack getCursor() { return view.getPlayer().getItemOnCursor(); }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
    @Override public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
