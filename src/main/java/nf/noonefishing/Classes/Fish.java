/*
 * A custom fish from the config's fish list: how it looks, what it weighs and costs, its competition
 * points, and the filters (biome, WorldGuard regions, difficulty, time, weather, height) that decide
 * where it can be caught.
 */
package nf.noonefishing.Classes;

import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Every field is read once, in the constructor, from one config section. A key left out reads as
 * null for a string, an empty list for a list, 0 for a number and false for a flag, so a fish with
 * no checkdifficulty entry reads that flag as false.
 */
public class Fish {
    public String rarity;
    public List<String> biome;
    public String itemname;
    public List<String> itemlore;
    public List<String> enchants;
    public String material;
    /** A head texture in base64, or null for a plain material. */
    public String texture;
    public double minweight;
    public double maxweight;
    public boolean shiny;
    public boolean glow;
    public boolean hideenchants;
    /**
     * When this is off, a catch scores one competition point, as bob's plain catch in
     * CompetitionTest shows. When it is on, a catch scores ccp points, so two catches at ccp 5
     * give 10.
     */
    public boolean CustomCompetitionPoint;
    public int CustomModelData;
    /**
     * This base price is tagged on the caught item as nf-fish-price. FishingEvent.getPrice scales
     * it by weight and rarity: 10 × weight × 2.0 for a mythical fish in FishingTest, and a base
     * price of 0 gives 0.
     */
    private final double price;
    private final int ccp;
    /**
     * These are WorldGuard region ids. In FishingTest, __global__ matches only where the player
     * stands in no defined region, and pier matches only inside pier.
     */
    private final List<String> regions;
    private final boolean checkdifficulty;
    private final String difficulty;
    private final boolean checktime;
    private final String time;
    private final boolean checkweather;
    private final String weather;
    private final boolean checkypos;
    /**
     * The Y bounds are read only when checkypos is set. A player at y 64 gets a bite with 60 to
     * 70, and none with 0 to 50.
     */
    private final double miny;
    private final double maxy;

    /**
     * onEnable builds one Fish for each key under the config's fish section.
     */
    public Fish(ConfigurationSection c) {
        rarity = c.getString("rarity");
        biome = c.getStringList("biome");
        itemname = c.getString("itemname");
        // The placeholders %weight%, %catcher_name% and %rarity% are filled in per catch. The
        // weight is shown rounded to one decimal.
        itemlore = c.getStringList("itemlore");
        // Each entry is name:level. luck_of_the_sea:2 becomes Luck at level 2, and an EcoEnchants
        // name such as tidal:1 works too.
        enchants = c.getStringList("enchants");
        // The name is case-free: iron_boots gives IRON_BOOTS. When a texture is set, the item is a
        // player head instead.
        material = c.getString("material");
        texture = c.getString("texture");
        minweight = c.getDouble("minweight");
        maxweight = c.getDouble("maxweight");
        shiny = c.getBoolean("shiny");
        glow = c.getBoolean("glow");
        hideenchants = c.getBoolean("hideenchants");
        CustomCompetitionPoint = c.getBoolean("CustomCompetitionPoint");
        CustomModelData = c.getInt("CustomModelData");
        price = c.getDouble("price");
        ccp = c.getInt("ccp");
        regions = c.getStringList("regions");
        checkdifficulty = c.getBoolean("checkdifficulty");
        difficulty = c.getString("difficulty");
        checktime = c.getBoolean("checktime");
        time = c.getString("time");
        checkweather = c.getBoolean("checkweather");
        weather = c.getString("weather");
        checkypos = c.getBoolean("checkypos");
        miny = c.getDouble("miny");
        maxy = c.getDouble("maxy");
    }

    public String getItemname() {
        return itemname;
    }

    public double getPrice() {
        return price;
    }

    /** The competition points a catch gives when CustomCompetitionPoint is set. */
    public int getCCP() {
        return ccp;
    }

    public List<String> getRegions() {
        return regions;
    }

    public boolean getCheckDifficulty() {
        return checkdifficulty;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public boolean getCheckTime() {
        return checktime;
    }

    /** "day" or "night". */
    public String getTime() {
        return time;
    }

    public boolean getCheckWeather() {
        return checkweather;
    }

    /** "rain" or "sun". */
    public String getWeather() {
        return weather;
    }

    public boolean getCheckYPos() {
        return checkypos;
    }

    public double getMinY() {
        return miny;
    }

    public double getMaxY() {
        return maxy;
    }
}
