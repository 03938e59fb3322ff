/*
 * Runs the plug-in in the scripted org.bukkit.Server from stubs, checking what it prints and the
 * files it leaves under plugins/WorldQuest. Several run calls in one test share a folder, so each
 * start reads what the last stop wrote. Edit lines are applied by the reader mid-run and never
 * reach the server.
 */
package com.lorvaren.WorldQuest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the plug-in through the stand-in server's console lines, as README's start does.
 */
public class WorldQuestTest {
	/**
	 * JUnit gives each test a new empty folder and deletes it afterwards, so tests never see each
	 * other's files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Server.run returns once the lines end and onDisable has run, so whatever the plug-in saves
	 * on disable is on disk here; vault registers Vault's economy and groups.
	 */
	private String run(boolean vault, String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BufferedReader console = new BufferedReader(new StringReader(String.join("\n", lines))) {
			// "edit FILE LINE" is the test's own hand edit of a file while the server runs
			@Override
			public String readLine() throws IOException {
				String line = super.readLine();
				// An edit line is applied and then replaced by the next line, even another edit;
				// only word 2 is appended, so that text must hold no space.
				if (line != null && line.startsWith("edit ")) {
					edit(line.split(" ")[1], line.split(" ")[2]);
					return readLine();
				}
				return line;
			}
		};
		Server.run(folder.getRoot(), console, new PrintStream(out, true), vault);
		return out.toString();
	}

	private File file(String name) {
		return new File(folder.getRoot(), "plugins/WorldQuest/" + name);
	}

	// appends a line to a file in the plug-in's folder
	private void edit(String name, String line) throws IOException {
		file(name).getParentFile().mkdirs();
		Files.write(file(name).toPath(), (line + "\n").getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(file(name).toPath()));
	}

	private static String lines(String... lines) {
		return String.join("\n", lines) + "\n";
	}

	@Test
	public void startMakesFilesStopSavesPlayersAndJoinTasksNewPlayersOnly() throws Exception {
		// The join prints nothing; the first start writes Quests as an empty string, so ann is
		// tasked with an empty quest name, saved as :=A.
		assertEquals("", run(false, "join ann"));
		assertEquals("Quests: ''\n", read("config.yml"));
		assertEquals("", read("questdb.txt"));
		assertEquals("ann:=A,\n", read("playerdb.txt"));

		// ann is already in playerdb.txt at the second start and keeps :=A; only the new bob gets
		// the configured quest first.
		Files.write(file("config.yml").toPath(), "Quests: first\n".getBytes());
		run(false, "join ann", "join bob");
		assertEquals("ann:=A,\nbob:first=A,\n", read("playerdb.txt"));
	}

	@Test
	public void commandsShowAndChangeTheDatabases() throws Exception {
		// At x -0.5 the trigger block is -1,64,0 and Mine becomes mine; bob is tasked without
		// joining, and the hand-added lines appear once loadall and load reread the files.
		String out = run(false, "/wq list", "op ann", "join ann", "ann /wq help", "ann /wq qdb", "ann /wq create", "move ann -0.5 64 0", "ann /wq create Mine", "ann /wq list", "ann /wq task bob mine", "ann /wq save",
				"edit playerdb.txt cat:mine=D,", "ann /wq loadall", "ann /wq pdb", "edit questdb.txt world,0,64,1;gate:", "ann /wq load", "ann /wq qdb");
		assertEquals(lines("[console] WorldQuest Commands cannot be run from the console.", "[ann] /wq pdb or qdb", "[ann] No Quests Created", "[ann] /wq create {quest}", "[ann] Quest Created",
				"[ann] mine (world,-1,64,0)", "[ann] bob has been tasked with the quest", "[ann] Saved", "[ann] Loaded", "[ann] ann:=A,", "[ann] bob:mine=A,", "[ann] cat:mine=D,", "[ann] Loaded",
				"[ann] world,-1,64,0;mine:", "[ann] world,0,64,1;gate:"), out);
	}

	@Test
	public void taskedPlayerRunsEachActionInOrder() throws Exception {
		String actions = "text=Welcome~task=next~xp=50~quest=D~item=diamond,3~item=35:14,2~money=25~rank=guest,member~tp=world,10,64,10~magic=DIAMOND_SWORD,DAMAGE_ALL,3"
				+ "~spawn=world,1,64,1,zombie~load=hut.schematic,5,64,5";
		edit("questdb.txt", "world,0,64,2;mine:" + actions);
		// Two blocks along x with ids 4 and 0: pasting at 5,64,5 sets 5,64,5 to 4 and 6,64,5 to 0,
		// so the 0 block is set too.
		CompoundBinaryTag hut = CompoundBinaryTag.builder().putShort("Width", (short) 2).putShort("Height", (short) 1).putShort("Length", (short) 1).putByteArray("Blocks", new byte[] { 4, 0 })
				.putByteArray("Data", new byte[] { 0, 0 }).build();
		BinaryTagIO.writer().write(hut, file("hut.schematic").toPath(), BinaryTagIO.Compression.GZIP);
		// the second visit runs nothing, as the quest action set the status to D
		String out = run(true, "op ann", "join ann", "group ann guest", "ann /wq task ann mine", "move ann 0 64 2", "move ann 0 64 2", "ann /wq pdb");
		// Effects print in action order; task=next and quest=D print nothing but appear in the
		// final pdb line, and rank removes guest before adding member.
		assertEquals(lines("ann groups [guest]", "[ann] ann has been tasked with the quest", "[ann] Welcome", "ann gets 50 experience, now 50",
				"[ann] You received 50 experience points", "ann gets 3 x DIAMOND", "ann gets 2 x 35:14", "ann balance 25.00", "[ann] You received $25.00", "ann groups []", "ann groups [member]",
				"ann teleported to world 10.0 64.0 10.0", "ann gets 1 x DIAMOND_SWORD {DAMAGE_ALL=3}", "ZOMBIE spawned at world 1.0 64.0 1.0", "block world 5 64 5 set to 4:0",
				"block world 6 64 5 set to 0:0", "[ann] ann:=A,mine=D,next=A,"), out);
	}

	@Test
	public void actionsRunOnlyWhenTheyApply() throws Exception {
		// Of ann's moves only the first after tasking prints done; without Vault, money and rank
		// print nothing.
		edit("questdb.txt", "world,-1,64,5;mine:money=5~rank=guest,member~text=done~quest=D");
		// untasked, then within one block, then without Vault; x = -0.5 is in block -1
		assertEquals(lines("[ann] ann has been tasked with the quest", "[ann] done"),
				run(false, "op ann", "join ann", "move ann -1 64 5", "ann /wq task ann mine", "move ann -0.5 64 5.5", "move ann 1 64 5", "move ann -0.5 64 5"));
		// with Vault, the rank changes only a player in its first group; names and quests that end
		// in another's are told apart
		edit("playerdb.txt", "jbob:gomine=D,mine=A,");
		edit("playerdb.txt", "bob:gomine=D,mine=A,");
		edit("playerdb.txt", "cat:gomine=A,mine=A,");
		// bob's first group is visitor, not guest, so rank adds no group line; cat has no groups,
		// so rank prints nothing for cat either.
		assertEquals(lines("bob groups [visitor]", "bob balance 5.00", "[bob] You received $5.00", "[bob] done", "cat balance 5.00", "[cat] You received $5.00", "[cat] done"),
				run(true, "join bob", "group bob visitor", "move bob -1 64 5", "join cat", "move cat -1 64 5"));
		assertEquals(lines("ann:=A,mine=D,", "jbob:gomine=D,mine=A,", "bob:gomine=D,mine=D,", "cat:gomine=A,mine=D,"), read("playerdb.txt"));
	}

	@Test
	public void deleteRemovesQuestAndItsTrigger() throws Exception {
		edit("questdb.txt", "world,0,64,5;mine:text=Hi");
		// The load after delete rereads questdb.txt, so passing needs delete to have taken mine
		// out of the file; the capitalised Mine still matched mine.
		String out = run(false, "op ann", "join ann", "ann /wq task ann mine", "ann /wq delete Mine", "ann /wq load", "move ann 0 64 5", "ann /wq list");
		assertFalse(out, out.contains("Hi"));
		assertTrue(out, out.contains("[ann] No Quests Created"));
	}

	@Test
	public void removeDropsOneActionAndKeepsTheRest() throws Exception {
		edit("questdb.txt", "world,0,64,5;mine:text=a~text=b~text=c");
		// remove counts from 1, so 2 drops b of a, b, c; the qdb listing, the file and the later
		// run all show a and c.
		String out = run(false, "op ann", "join ann", "ann /wq remove mine 2", "ann /wq qdb", "ann /wq load", "ann /wq task ann mine", "move ann 0 64 5");
		assertTrue(out, out.contains("[ann] world,0,64,5;mine:text=a~text=c\n"));
		assertTrue(out, out.endsWith("[ann] a\n[ann] c\n"));
		assertEquals("world,0,64,5;mine:text=a~text=c\n", read("questdb.txt"));
	}

	@Test
	public void onlyQuestMastersUseCommandsAndBareCommandGivesUsage() throws Exception {
		// ann is an operator and bob is not; the last assert checks that the refused pdb printed
		// no player line.
		String out = run(false, "join bob", "bob /wq pdb", "op ann", "join ann", "ann /wq");
		assertTrue(out, out.contains("[bob] You don't have permission to use WorldQuest Commands\n"));
		assertTrue(out, out.contains("[ann] /wq help|pdb|qdb|list|create {quest}|"));
		assertFalse(out, out.contains("[bob] bob:"));
	}
}
