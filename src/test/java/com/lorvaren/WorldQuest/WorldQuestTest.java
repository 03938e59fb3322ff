package com.lorvaren.WorldQuest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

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

	// the file in the plug-in's folder, written with lines when some are given
	private File file(String name, String... lines) throws Exception {
		File file = new File(folder.getRoot(), "plugins/WorldQuest/" + name);
		if (lines.length > 0) {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), String.join("\n", lines).getBytes());
		}
		return file;
	}

	@Test
	public void startCreatesAndListsQuest() throws Exception {
		String out = run(false, "op ann", "join ann", "move ann 3.5 64 -2.5", "ann /wq create Mine", "ann /wq list");
		assertTrue(out, out.contains("[ann] Quest Created\n[ann] mine (world,3,64,-2)\n"));
	}

	@Test
	public void deleteRemovesQuestAndItsTrigger() throws Exception {
		file("questdb.txt", "world,0,64,5;mine:text=Hi");
		String out = run(false, "op ann", "join ann", "ann /wq task ann mine", "ann /wq delete Mine", "ann /wq load", "move ann 0 64 5", "ann /wq list");
		assertFalse(out, out.contains("Hi"));
		assertTrue(out, out.contains("[ann] No Quests Created"));
	}

	@Test
	public void removeDropsOneActionAndKeepsTheRest() throws Exception {
		file("questdb.txt", "world,0,64,5;mine:text=a~text=b~text=c");
		String out = run(false, "op ann", "join ann", "ann /wq remove mine 2", "ann /wq qdb", "ann /wq load", "ann /wq task ann mine", "move ann 0 64 5");
		assertTrue(out, out.contains("[ann] world,0,64,5;mine:text=a~text=c\n"));
		assertTrue(out, out.endsWith("[ann] a\n[ann] c\n"));
		assertEquals("world,0,64,5;mine:text=a~text=c\n", new String(Files.readAllBytes(file("questdb.txt").toPath())));
	}

	@Test
	public void onlyQuestMastersUseCommandsAndBareCommandGivesUsage() throws Exception {
		String out = run(false, "join bob", "bob /wq pdb", "op ann", "join ann", "ann /wq");
		assertTrue(out, out.contains("[bob] You don't have permission to use WorldQuest Commands\n"));
		assertTrue(out, out.contains("[ann] /wq help|pdb|qdb|list|create {quest}|"));
		assertFalse(out, out.contains("[bob] bob:"));
	}
}
