/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;

public class Enchantment {
    private static final Map<NamespacedKey, Enchantment> BY_KEY = new HashMap<>();
    public static final Enchantment DURABILITY = vanilla("unbreaking");
    public static final Enchantment LUCK = vanilla("luck_of_the_sea");
    private final NamespacedKey key;

    public Enchantment(NamespacedKey key) { this.key = key; }

    private static Enchantment vanilla(String name) {
        Enchantment e = new Enchantment(NamespacedKey.minecraft(name));
        BY_KEY.put(e.key, e);
        return e;
    }

    /**
     * Only the two constants above are registered, so any other key gives null here.
     */
    public static Enchantment getByKey(NamespacedKey key) { return BY_KEY.get(key); }
    public NamespacedKey getKey() { return key; }
}
