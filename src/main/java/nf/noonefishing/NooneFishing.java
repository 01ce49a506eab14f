/*
 * The plug-in's start. onEnable saves and reads the config, loads the fish and baits, looks up the
 * Vault economy before the commands are made, makes the EffectLib manager, opens the database and
 * registers the three commands and the listeners. It also holds the state the commands share (the
 * running competition and its time left) and the helpers that read config strings with colours.
 */
package nf.noonefishing;

import de.slikey.effectlib.EffectManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;

import nf.noonefishing.Classes.Bait;
import nf.noonefishing.Classes.Fish;
import nf.noonefishing.Commands.BuyCMD;
import nf.noonefishing.Commands.SellCMD;
import nf.noonefishing.Commands.competitionCMD;
import nf.noonefishing.DataBase.DataBase;
import nf.noonefishing.Listeners.AntiAFKEvents;
import nf.noonefishing.Listeners.FishingEvent;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class NooneFishing extends JavaPlugin {
    public static boolean CompetitionStarted = false;
    public static String comptime = "";
    public static EffectManager effectManager;
    public static List<Fish> droplist = new ArrayList<>();
    private static final List<Bait> baits = new ArrayList<>();
    private static Economy econ;
    private static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");

    @Override
    public void onEnable() {
        saveDefaultConfig();
        droplist.clear();
        ConfigurationSection fish = getConfig().getConfigurationSection("fish");
        for (String key : fish.getKeys(false)) {
            droplist.add(new Fish(fish.getConfigurationSection(key)));
        }
        baits.clear();
        ConfigurationSection bait = getConfig().getConfigurationSection("baits");
        for (String key : bait.getKeys(false)) {
            baits.add(new Bait(bait.getConfigurationSection(key)));
        }
        // Without Vault the economy stays null, which the sell command reports.
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        econ = rsp == null ? null : rsp.getProvider();
        effectManager = new EffectManager(this);
        try {
            DataBase.connect(getDataFolder());
        } catch (SQLException e) {
            throw new IllegalStateException("The database could not be opened", e);
        }
        SellCMD sellCMD = new SellCMD(this);
        getCommand("sell").setExecutor(sellCMD);
        getCommand("buy").setExecutor(new BuyCMD(this));
        getCommand("competition").setExecutor(new competitionCMD(this));
        getServer().getPluginManager().registerEvents(sellCMD, this);
        getServer().getPluginManager().registerEvents(new FishingEvent(this), this);
        getServer().getPluginManager().registerEvents(new AntiAFKEvents(), this);
        getLogger().info("Loaded " + droplist.size() + " fish and " + baits.size() + " baits");
    }

    /** Ends the effects, the database and, with its countdown gone, a running competition. */
    @Override
    public void onDisable() {
        effectManager.dispose();
        DataBase.close();
        CompetitionStarted = false;
    }

    public static Economy getEconomy() {
        return econ;
    }

    public static List<Bait> getBaits() {
        return baits;
    }

    /** The config string at path, colours applied. */
    public String gc(String path) {
        return hexcolor(getConfig().getString(path));
    }

    /** The config string at path behind the message prefix (msg.prefix), colours applied. */
    public String gcprefix(String path) {
        return hexcolor(getConfig().getString("msg.prefix") + getConfig().getString(path));
    }

    public String hexcolor(String s) {
        return hex(s);
    }

    /** Turns &#RRGGBB into hex colours and &-codes into colour codes. */
    public static String hex(String s) {
        Matcher m = HEX.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, ChatColor.of("#" + m.group(1)).toString());
        }
        m.appendTail(sb);
        return ChatColor.translateAlternateColorCodes('&', sb.toString());
    }
}
