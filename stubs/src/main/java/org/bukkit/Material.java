// Stand-in for Bukkit's Material: a short list of common materials.
package org.bukkit;

public enum Material {
	STONE, GRASS, DIRT, COBBLESTONE, WOOD, SAND, GLASS, WOOL, TORCH, APPLE, BREAD, ARROW, BOW, IRON_INGOT, GOLD_INGOT, DIAMOND, WOOD_SWORD, IRON_SWORD, DIAMOND_SWORD, DIAMOND_PICKAXE;

	public static Material matchMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equalsIgnoreCase(name)) {
				return material;
			}
		}
		return null;
	}
}
