/*
 * Keeps quest definitions as text lines of the form "world,x,y,z;name:action~action", both in
 * memory and in a file. load reads the file and also fills the shared WorldQuest.triggerList,
 * mapping the part before ';' to the part after it. save rewrites the whole file from memory,
 * while add, remove and eraseDatabase change memory only, so callers save afterwards. The lookup
 * methods scan the lines in order and return the first match.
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

public class WorldQuestData {
	private File storageFile;
	private ArrayList<String> values;

	public WorldQuestData(File file) {
		this.storageFile = file;
		this.values = new ArrayList<String>();

		// A missing file is created empty so the first load has something to read; a failure here
		// is only printed.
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
			String location = "";
			String questInfo = "";
			int p = 0;
			while ((line = reader.readLine()) != null) {
				// Empty lines and exact repeats are skipped.
				if (!line.isEmpty() && !values.contains(line)) {
					values.add(line);
					// A line without ';' is kept but gives no trigger.
					p = line.indexOf(";");
					if (p < 0) {
						continue;
					}
					location = line.substring(0, p);
					questInfo = line.substring(p + 1);
					// Example: "world,10,64,-3;mine:text=Hi" maps "world,10,64,-3" to
					// "mine:text=Hi", the same key the move listener builds. A later line with the
					// same location replaces the earlier entry.
					WorldQuest.triggerList.put(location, questInfo);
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
			// FileWriter truncates the file, so lines dropped from memory also disappear from
			// disk.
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
		// Matches any substring of the list's "[a, b]" text, so a fragment of one line, or text
		// spanning two lines, also counts.
		return values.toString().contains(value);
	}

	public void add(String value) {
		// With no ';', indexPos is -1 and trigger is empty, which every line starts with, so such
		// a value is added only to an empty list.
		int indexPos = value.indexOf(";");
		String trigger = value.substring(0, indexPos + 1);

		for (String quest : values) {
			if (quest.startsWith(trigger)) {
				return;
			}
		}
		values.add(value);
	}

	public void remove(String value) {
		values.remove(value);
	}

	// The whole line of the quest with this name, e.g. "world,10,64,-3;mine:text=Hi" for "mine",
	// or "" when there is none.
	public String getQuest(String name) {
		for (String quest : values) {
			if (quest.substring(quest.indexOf(";") + 1).startsWith(name + ":")) {
				return quest;
			}
		}
		return "";
	}

	public String getQuestName(String trigger) {
		for (String quest : values) {
			if (quest.startsWith(trigger)) {
				int indexPos = quest.indexOf(":");
				// trigger should end with ';': for "world,10,64,-3;", the line
				// "world,10,64,-3;mine:text=Hi" gives "mine".
				quest = quest.substring(trigger.length(), indexPos);
				return quest;
			}
		}
		return "";
	}

	public String getQuestActions(String trigger) {
		for (String quest : values) {
			if (quest.startsWith(trigger)) {
				// Returns everything after the first ':', such as "text=Hi~xp=5".
				int indexPos = quest.indexOf(":");
				quest = quest.substring(indexPos + 1);

				return quest;
			}
		}
		return "";
	}

	public void showDB(CommandSender sender) {
		boolean found = false;
		for (String quest : values) {
			sender.sendMessage(ChatColor.YELLOW + quest);
			found = true;
		}

		if (!found) {
			sender.sendMessage(ChatColor.YELLOW + "No Quests Created");
		}
	}

	public void showList(CommandSender sender) {
		boolean found = false;
		int p1 = 0;
		int p2 = 0;
		String trigger;
		String name;

		for (String quest : values) {
			p1 = quest.indexOf(";");
			p2 = quest.indexOf(":");
			trigger = quest.substring(0, p1);
			name = quest.substring(p1 + 1, p2);
			sender.sendMessage(ChatColor.YELLOW + name + " (" + trigger + ")");
			found = true;
		}

		if (!found) {
			sender.sendMessage(ChatColor.YELLOW + "No Quests Created");
		}
	}

	public void eraseDatabase() {
		values.clear();
		// Clears the shared trigger map too, so it keeps no locations of quests dropped here.
		WorldQuest.triggerList.clear();
	}

}
