/* Stand-in server (stubs/): the economy it registers for Vault: balances by player. */
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.OfflinePlayer;

public class StandInEconomy implements Economy {
    private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

    public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }

    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (getBalance(player) < amount) return new EconomyResponse(0, getBalance(player), EconomyResponse.ResponseType.FAILURE, "Insufficient funds");
        return new EconomyResponse(amount, balances.merge(player.getUniqueId(), -amount, Double::sum), EconomyResponse.ResponseType.SUCCESS, null);
    }

    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        return new EconomyResponse(amount, balances.merge(player.getUniqueId(), amount, Double::sum), EconomyResponse.ResponseType.SUCCESS, null);
    }
}
