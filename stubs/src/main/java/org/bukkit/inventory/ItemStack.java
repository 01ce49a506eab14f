/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.inventory;

import java.util.Map;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import standin.StandInItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private StandInItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    /**
     * 1 for damageable types and 64 for all others, so items Bukkit stacks to 16, such as ender
     * pearls, differ here.
     */
    public int getMaxStackSize() { return type.getMaxDurability() > 0 ? 1 : 64; }
    public boolean hasItemMeta() { return meta != null && !meta.equals(new StandInItemMeta()); }
    /** A copy: changes show on the stack only through setItemMeta. Null for air. */
    public ItemMeta getItemMeta() { return type.isAir() ? null : meta == null ? new StandInItemMeta() : meta.clone(); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : ((StandInItemMeta) itemMeta).clone();
        return true;
    }

    /**
     * A fresh map each call: writing to it leaves the stack unchanged, where Bukkit's map cannot
     * be written at all.
     */
    public Map<Enchantment, Integer> getEnchantments() { return ((StandInItemMeta) getItemMeta()).enchants; }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        StandInItemMeta m = (StandInItemMeta) getItemMeta();
        m.enchants.put(enchantment, level);
        setItemMeta(m);
    }

    public int removeEnchantment(Enchantment enchantment) {
        StandInItemMeta m = (StandInItemMeta) getItemMeta();
        Integer level = m.enchants.remove(enchantment);
        setItemMeta(m);
        return level == null ? 0 : level;
    }

    public boolean isSimilar(ItemStack o) { return o != null && o.type == type && java.util.Objects.equals(getItemMeta(), o.getItemMeta()); }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }
}
