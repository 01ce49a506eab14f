/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    ServicesManager getServicesManager();
    ConsoleCommandSender getConsoleSender();
    OfflinePlayer getOfflinePlayer(UUID id);
    OfflinePlayer getOfflinePlayer(String name);
    Player getPlayer(String name);
    Collection<? extends Player> getOnlinePlayers();
    Inventory createInventory(InventoryHolder owner, int size, String title);
    int broadcastMessage(String message);
    boolean dispatchCommand(CommandSender sender, String commandLine);
}
