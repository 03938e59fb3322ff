// Stand-in for Bukkit's ItemStack: a material (or numeric id and data), an amount and enchantments.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {
	private String type;
	private int amount;
	private Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();

	public ItemStack(Material type, int amount) {
		this.type = type.name();
		this.amount = amount;
	}

	public ItemStack(int type, int amount, short data) {
		this.type = type + ":" + data;
		this.amount = amount;
	}

	/**
	 * Takes any enchantment and level; Bukkit throws for an unfit item or out-of-range level.
	 */
	public void addEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	@Override
	public String toString() {
		return amount + " x " + type + (enchantments.isEmpty() ? "" : " " + enchantments);
	}
}
