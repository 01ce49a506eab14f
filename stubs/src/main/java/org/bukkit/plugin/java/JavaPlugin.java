/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the stand-in server when it loads the plug-in from its plugin.yml. */
    public final void init(Server server, String name, File dataFolder, List<String> commandNames) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        commandNames.forEach(c -> commands.put(c, new PluginCommand(c, this)));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) onEnable(); else onDisable();
        }
    }

    public final String getName() { return name; }
    public final Server getServer() { return server; }
    public final File getDataFolder() { return dataFolder; }
    /**
     * A plain logger found by name, without the plug-in name prefix that Bukkit's PluginLogger
     * adds.
     */
    public final Logger getLogger() { return Logger.getLogger(name); }
    public final boolean isEnabled() { return enabled; }
    public PluginCommand getCommand(String name) { return commands.get(name); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * Reads only the data folder's file; Bukkit also sets the bundled config.yml as defaults, so
     * missing keys give 0, false or null here.
     */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

    /** Copies config.yml from the plug-in's classpath into the data folder unless it is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
