// Stand-in for WorldEdit's CuboidClipboard: the blocks of a schematic, pasted at an origin.
package com.sk89q.worldedit;

public class CuboidClipboard {
	private int width;
	private int height;
	private int length;
	private byte[] blocks;
	private byte[] data;

	public CuboidClipboard(int width, int height, int length, byte[] blocks, byte[] data) {
		this.width = width;
		this.height = height;
		this.length = length;
		this.blocks = blocks;
		this.data = data;
	}

	/**
	 * Pastes at origin itself with no offset, unlike WorldEdit, whose clipboard adds its stored
	 * offset to the origin.
	 */
	public void paste(EditSession session, Vector origin, boolean noAir) throws MaxChangedBlocksException {
		for (int y = 0; y < height; y++) {
			for (int z = 0; z < length; z++) {
				for (int x = 0; x < width; x++) {
					int index = (y * length + z) * width + x;
					int id = blocks[index] & 0xFF;
					if (!noAir || id != 0) {
						session.setBlock(origin.add(x, y, z), id, data[index]);
					}
				}
			}
		}
	}
}
