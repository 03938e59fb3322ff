// Stand-in for Vault's Economy: each player's balance kept in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;

public class Economy {
	private Map<String, Double> balances = new HashMap<String, Double>();

	public void depositPlayer(String playerName, double amount) {
		double balance = balances.getOrDefault(playerName, 0.0) + amount;
		balances.put(playerName, balance);
		Bukkit.getServer().show(playerName + " balance " + String.format("%.2f", balance));
	}
}
