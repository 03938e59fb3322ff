/*
 * Stores each player's quest statuses as one line, "player:quest=status,quest=status,", both in
 * memory and in a file. Player and quest names are lowercased before lookup or storage, while
 * status strings keep their case. getQuest reads a status, and setQuest adds or rewrites one
 * through replaceData. load and save move the lines to and from disk; nothing here saves by
 * itself, so changes persist only when save is called.
 */
package com.lorvaren.WorldQuest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class WorldQuestPlayer {

	private File storageFile;
	private ArrayList<String> values;

	public WorldQuestPlayer(File file) {
		this.storageFile = file;
		this.values = new ArrayList<String>();

		if (!storageFile.exists()) {
			try {
				storageFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void load() {
		try {
			DataInputStream input = new DataInputStream(new FileInputStream(storageFile));
			BufferedReader reader = new BufferedReader(new InputStreamReader(input));

			String line;

			// Empty lines and exact repeats are skipped.
			while ((line = reader.readLine()) != null) {
				if (!line.isEmpty() && !values.contains(line)) {
					values.add(line);
				}
			}

			reader.close();
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void save() {
		try {
			FileWriter stream = new FileWriter(storageFile);
			BufferedWriter out = new BufferedWriter(stream);

			for (String value : values) {
				out.write(value);
				out.newLine();
			}

			out.close();
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean contains(String value) {
		return values.toString().contains(value);
	}

	// the player's status for this quest, empty if never tasked
	public String getQuest(String playerName, String questName) {
		playerName = playerName.toLowerCase() + ":";
		questName = questName.toLowerCase();
		// Jim:bob=A,cat=A
		for (String quests : values) {
			if (quests.startsWith(playerName)) {
				// The name must follow the ':' or a ',', so "cat" does not match "bobcat=".
				String quest = "," + quests.substring(playerName.length());
				int indexPos = quest.indexOf("," + questName + "=");
				if (indexPos > -1) {
					// Example: for "jim:bob=A,cat=A," and "cat", quest is ",bob=A,cat=A," and
					// indexPos is 6. Skipping 3 + 2 leaves "A,", and the text up to the next ','
					// gives "A". The trailing ',' that setQuest writes is what ends the status.
					quest = quest.substring(indexPos + questName.length() + 2);
					int indexPos2 = quest.indexOf(",");
					String questStatus = quest.substring(0, indexPos2);
					return questStatus;
				}
			}
		}
		return "";
	}

	// find the player's entry and set the quest's status, adding what is missing
	public void setQuest(String playerName, String questName, String questStatus) {
		String pName = playerName.toLowerCase() + ":";
		String qName = questName.toLowerCase() + "=";

		if (!values.isEmpty()) {
			String questsUpdated;
			String questCurrent;
			for (String quests : values) {
				if (quests.startsWith(pName)) {
					questCurrent = getQuest(playerName, questName);
					if (questCurrent.isEmpty()) {
						// Appends "quest=status," after the existing trailing ',', so "jim:bob=A,"
						// becomes "jim:bob=A,cat=A,".
						questsUpdated = quests + qName + questStatus + ",";
					} else {
						// Only the first "quest=status" match after the ':' or a ',' is rewritten.
						questsUpdated = pName + replaceData("," + quests.substring(pName.length()), "," + qName + questCurrent, "," + qName + questStatus).substring(1);
					}
					// Rewrite example: "jim:bob=A," with status D gives ",bob=A,", then ",bob=D,",
					// and after dropping the added ',' becomes "jim:bob=D,". The line is removed
					// and re-added at the end. The return right after ends the loop before the
					// changed list is iterated again.
					values.remove(quests);
					values.add(questsUpdated);
					return;
				}
			}
			// With no line for this player, a new one is started, the same as for an empty list.
			values.add(pName + qName + questStatus + ",");
		} else {
			values.add(pName + qName + questStatus + ",");
		}
	}

	public boolean playerExists(String playerName) {
		playerName = playerName.toLowerCase() + ":";

		// True if a line starts with "name:".
		for (String quests : values) {
			if (quests.startsWith(playerName)) {
				return true;
			}
		}
		return false;
	}

	public String replaceData(String original, String find, String replacement) {
		// Only the first occurrence of find is replaced.
		int i = original.indexOf(find);
		if (i < 0) {
			return original; // return original if 'find' is not in it.
		}
		String partBefore = original.substring(0, i);
		String partAfter = original.substring(i + find.length());

		return partBefore + replacement + partAfter;
	}

	public void showDB(CommandSender sender) {
		boolean found = false;
		for (String player : values) {
			sender.sendMessage(ChatColor.YELLOW + player);
			found = true;
		}

		if (!found) {
			sender.sendMessage(ChatColor.YELLOW + "No Players Found");
		}
	}

	public void eraseDatabase() {
		// Clears memory only; the file keeps its lines until the next save.
		values.clear();
	}

}
