/* Stand-in for AureliumSkills (stubs/): skill XP kept per player and skill. */
package com.archyx.aureliumskills.api;

import com.archyx.aureliumskills.skills.Skills;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.entity.Player;

public final class AureliumAPI {
    private static final Map<String, Double> XP = new ConcurrentHashMap<>();

    /**
     * Only sums XP per player and skill; real AureliumSkills also levels up.
     */
    public static void addXp(Player player, Skills skill, double amount) { XP.merge(player.getUniqueId() + ":" + skill, amount, Double::sum); }
    public static double getXp(Player player, Skills skill) { return XP.getOrDefault(player.getUniqueId() + ":" + skill, 0.0); }
}
