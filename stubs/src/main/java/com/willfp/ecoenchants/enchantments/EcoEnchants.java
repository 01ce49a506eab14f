/* Stand-in for EcoEnchants (stubs/): its own custom enchantments by key; vanilla keys are not its own. */
package com.willfp.ecoenchants.enchantments;

import java.util.Map;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;

public final class EcoEnchants {
    public static final Enchantment TIDAL = new Enchantment(NamespacedKey.minecraft("tidal"));
    private static final Map<NamespacedKey, Enchantment> OWN = Map.of(TIDAL.getKey(), TIDAL);

    public static Enchantment getByKey(NamespacedKey key) { return OWN.get(key); }
}
