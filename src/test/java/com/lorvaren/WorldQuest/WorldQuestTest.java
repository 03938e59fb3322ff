package com.lorvaren.WorldQuest;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the plug-in through the stand-in server's console lines, as README's start does.
 */
public class WorldQuestTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String run(boolean vault, String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server.run(folder.getRoot(), new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true), vault);
		return out.toString();
	}

	@Test
	public void startCreatesAndListsQuest() throws Exception {
		String out = run(false, "op ann", "join ann", "move ann 3.5 64 -2.5", "ann /wq create Mine", "ann /wq list");
		assertTrue(out, out.contains("[ann] Quest Created\n[ann] mine (world,3,64,-2)\n"));
	}
}
