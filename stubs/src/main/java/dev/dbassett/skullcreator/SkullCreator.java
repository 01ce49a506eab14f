/* Stand-in for SkullCreator (stubs/): a player head carrying the given texture (kept in its persistent data). */
package dev.dbassett.skullcreator;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class SkullCreator {
    public static ItemStack itemFromBase64(String base64) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        ItemMeta meta = head.getItemMeta();
        meta.getPersistentDataContainer().set(new NamespacedKey("skullcreator", "texture"), PersistentDataType.STRING, base64);
        head.setItemMeta(meta);
        return head;
    }
}
