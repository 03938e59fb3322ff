// Stand-in for Vault's Permission: each player's groups kept in memory.
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Permission {
	private Map<String, Set<String>> groups = new HashMap<String, Set<String>>();

	public boolean playerInGroup(Player player, String group) {
		return groups(player).contains(group);
	}

	public boolean playerAddGroup(Player player, String group) {
		return changed(player, groups(player).add(group));
	}

	public boolean playerRemoveGroup(Player player, String group) {
		return changed(player, groups(player).remove(group));
	}

	private Set<String> groups(Player player) {
		if (!groups.containsKey(player.getName())) {
			groups.put(player.getName(), new TreeSet<String>());
		}
		return groups.get(player.getName());
	}

	/**
	 * Prints the player's groups after each add or remove, even one that changed nothing; Vault
	 * itself prints nothing.
	 */
	private boolean changed(Player player, boolean changed) {
		Bukkit.getServer().show(player.getName() + " groups " + groups(player));
		return changed;
	}
}
