// Stand-in for Bukkit's PlayerInventory: the stand-in server prints each item given.
package org.bukkit.inventory;

import org.bukkit.Bukkit;

public class PlayerInventory {
	private String owner;

	public PlayerInventory(String owner) {
		this.owner = owner;
	}

	public void addItem(ItemStack item) {
		Bukkit.getServer().show(owner + " gets " + item);
	}
}
