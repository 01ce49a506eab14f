/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit;

public enum Material {
    AIR, WATER, GRASS_BLOCK, BLACK_STAINED_GLASS_PANE, DEAD_BUSH, PLAYER_HEAD,
    COD, SALMON, TROPICAL_FISH, PUFFERFISH, NAUTILUS_SHELL, DIAMOND, EMERALD,
    WHEAT_SEEDS, SPIDER_EYE, GLOW_BERRIES, PRISMARINE_CRYSTALS, GLOWSTONE_DUST, NETHER_STAR,
    WOODEN_PICKAXE(59), FISHING_ROD(64), IRON_BOOTS(195), TRIDENT(250);

    private final short maxDurability;

    Material() { this(0); }
    Material(int maxDurability) { this.maxDurability = (short) maxDurability; }

    public short getMaxDurability() { return maxDurability; }
    public boolean isAir() { return this == AIR; }

    /**
     * Names missing from this short list give null here, though Bukkit knows them.
     */
    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
