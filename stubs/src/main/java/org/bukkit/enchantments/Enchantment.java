// Stand-in for Bukkit's Enchantment: a few enchantments by their Bukkit names.
package org.bukkit.enchantments;

public enum Enchantment {
	DAMAGE_ALL, DURABILITY, FIRE_ASPECT, KNOCKBACK, DIG_SPEED, ARROW_DAMAGE, PROTECTION_ENVIRONMENTAL;

	public static Enchantment getByName(String name) {
		for (Enchantment enchantment : values()) {
			if (enchantment.name().equals(name)) {
				return enchantment;
			}
		}
		return null;
	}
}
