// Stand-in for Bukkit's Player: the stand-in server prints each message and effect.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private String name;
	private Location location;
	private int exp;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean hasPermission(String permission) {
		return Bukkit.getServer().hasPermission(this, permission);
	}

	public void giveExp(int amount) {
		exp += amount;
		Bukkit.getServer().show(name + " gets " + amount + " experience, now " + exp);
	}

	public PlayerInventory getInventory() {
		// Each call gives a new inventory that only prints additions; Bukkit's player keeps one
		// inventory that holds the items.
		return new PlayerInventory(name);
	}

	public void teleport(Location to) {
		location = to;
		Bukkit.getServer().show(name + " teleported to " + to);
	}

	// a walk, which the stand-in server does not print
	public void moveTo(Location to) {
		location = to;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().show("[" + name + "] " + message);
	}
}
