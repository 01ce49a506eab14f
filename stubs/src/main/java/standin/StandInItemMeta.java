/* Stand-in server (stubs/): item meta with display name, lore, model data, flags, enchantments, damage and persistent data. */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.persistence.PersistentDataContainer;

public class StandInItemMeta implements Damageable {
    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private int damage;
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    public Map<Enchantment, Integer> enchants = new HashMap<>();
    private StandInDataContainer data = new StandInDataContainer();

    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public boolean hasLore() { return lore != null; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore); }
    /**
     * With no model data set, unboxing the null field throws NullPointerException in this stub,
     * whereas Bukkit checks first and throws IllegalStateException.
     */
    public int getCustomModelData() { return customModelData; }
    public void setCustomModelData(Integer data) { customModelData = data; }
    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(Arrays.asList(itemFlags)); }
    public int getDamage() { return damage; }
    public void setDamage(int damage) { this.damage = damage; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public StandInItemMeta clone() {
        StandInItemMeta copy = new StandInItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.customModelData = customModelData;
        copy.damage = damage;
        copy.flags = EnumSet.copyOf(flags);
        copy.enchants = new HashMap<>(enchants);
        copy.data = data.copy();
        return copy;
    }

    private List<Object> fields() { return Arrays.asList(displayName, lore, customModelData, damage, flags, enchants, data.values); }
    @Override public boolean equals(Object o) { return o instanceof StandInItemMeta m && fields().equals(m.fields()); }
    @Override public int hashCode() { return Objects.hash(fields().toArray()); }
}
