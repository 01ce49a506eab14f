/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit;

public final class Color {
    public static final Color RED = fromRGB(0xFF0000);
    public static final Color BLUE = fromRGB(0x0000FF);
    public static final Color GRAY = fromRGB(0x808080);
    public static final Color SILVER = fromRGB(0xC0C0C0);
    public static final Color PURPLE = fromRGB(0x800080);
    public static final Color ORANGE = fromRGB(0xFFA500);
    private final int rgb;

    private Color(int rgb) { this.rgb = rgb; }

    /**
     * Masks off higher bits, unlike Bukkit, which throws IllegalArgumentException for them.
     */
    public static Color fromRGB(int rgb) { return new Color(rgb & 0xFFFFFF); }
    public int getRed() { return rgb >> 16; }
    public int getGreen() { return (rgb >> 8) & 0xFF; }
    public int getBlue() { return rgb & 0xFF; }
}
