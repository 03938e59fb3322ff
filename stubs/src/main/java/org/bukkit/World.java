// Stand-in for Bukkit's World: a name, and spawned entities printed by the stand-in server.
package org.bukkit;

import org.bukkit.entity.EntityType;

public class World {
	private String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void spawnEntity(Location location, EntityType type) {
		Bukkit.getServer().show(type + " spawned at " + location);
	}
}
