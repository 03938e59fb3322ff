// Stand-in for WorldEdit's BukkitWorld: the stand-in server prints each block set.
package com.sk89q.worldedit.bukkit;

import org.bukkit.Bukkit;
import org.bukkit.World;

import com.sk89q.worldedit.Vector;

public class BukkitWorld {
	private World world;

	public BukkitWorld(World world) {
		this.world = world;
	}

	public void setBlock(Vector position, int id, int data) {
		Bukkit.getServer().show("block " + world.getName() + " " + position + " set to " + id + ":" + data);
	}
}
