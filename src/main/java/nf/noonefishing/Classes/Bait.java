/*
 * A bait from the config's bait list, sold in the bait shop: its item, the fish rarity it draws
 * (type), its charges (count), the chance it adds for that rarity and its price.
 */
package nf.noonefishing.Classes;

import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class Bait {
    public String name;
    public String material;
    public List<String> lore;
    public String type;
    public Integer count;
    public Integer chanceadd;
    public int CustomModelData;
    public double price;

    public Bait(ConfigurationSection c) {
        name = c.getString("name");
        material = c.getString("material");
        lore = c.getStringList("lore");
        type = c.getString("type");
        count = c.getInt("count");
        chanceadd = c.getInt("chanceadd");
        CustomModelData = c.getInt("CustomModelData");
        price = c.getDouble("price");
    }

    public double getPrice() {
        return price;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getChanceadd() {
        return chanceadd;
    }
}
