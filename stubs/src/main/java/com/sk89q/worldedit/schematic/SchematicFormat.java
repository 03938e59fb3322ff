// Stand-in for WorldEdit's schematic formats: "mcedit" only, a gzipped NBT file read with
// adventure-nbt.
package com.sk89q.worldedit.schematic;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.data.DataException;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

public class SchematicFormat {
	public static SchematicFormat getFormat(String name) {
		return name.equalsIgnoreCase("mcedit") ? new SchematicFormat() : null;
	}

	public CuboidClipboard load(File file) throws IOException, DataException {
		CompoundBinaryTag tag = BinaryTagIO.unlimitedReader().read(file.toPath(), BinaryTagIO.Compression.GZIP);
		// Checks only these keys; WorldEdit's MCEdit reader also needs Materials Alpha and reads
		// AddBlocks and tile entities.
		if (!tag.keySet().containsAll(Arrays.asList("Width", "Height", "Length", "Blocks", "Data"))) {
			throw new DataException(file + " is not a schematic");
		}
		return new CuboidClipboard(tag.getShort("Width"), tag.getShort("Height"), tag.getShort("Length"), tag.getByteArray("Blocks"), tag.getByteArray("Data"));
	}
}
