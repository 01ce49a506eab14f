/* Stand-in server (stubs/): a dropped item. */
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInItem extends StandInEntity implements Item {
    private ItemStack stack;

    StandInItem(Location location, ItemStack stack) {
        super(EntityType.DROPPED_ITEM, location);
        this.stack = stack;
    }

    public ItemStack getItemStack() { return stack.clone(); }
    public void setItemStack(ItemStack stack) { this.stack = stack.clone(); }
}
