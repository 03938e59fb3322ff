// Stand-in for Bukkit's ChatColor: the stand-in console shows colours as plain text.
package org.bukkit;

public enum ChatColor {
	YELLOW;

	@Override
	public String toString() {
		return "";
	}
}
