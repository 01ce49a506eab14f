/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();
    Server getServer();
    File getDataFolder();
    FileConfiguration getConfig();
    Logger getLogger();
    boolean isEnabled();
    void onEnable();
    void onDisable();
}
