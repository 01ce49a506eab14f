/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.command.CommandSender;
import org.bukkit.persistence.PersistentDataHolder;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer, PersistentDataHolder {
    String getName();
    Spigot spigot();
    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data);

    class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            // Always throws here, where Spigot delivers the components at the given position.
            throw new UnsupportedOperationException();
        }
    }
}
