// Stand-in for WorldEdit's EditSession: sets blocks in a world and counts them up to its limit.
package com.sk89q.worldedit;

import com.sk89q.worldedit.bukkit.BukkitWorld;

public class EditSession {
	private BukkitWorld world;
	private int maxBlocks;
	private int changes;

	public EditSession(BukkitWorld world, int maxBlocks) {
		this.world = world;
		this.maxBlocks = maxBlocks;
	}

	public void setBlock(Vector position, int id, int data) throws MaxChangedBlocksException {
		if (changes == maxBlocks) {
			throw new MaxChangedBlocksException(maxBlocks);
		}
		changes++;
		world.setBlock(position, id, data);
	}
}
