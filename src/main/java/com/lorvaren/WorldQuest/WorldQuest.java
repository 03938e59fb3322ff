/*
 * Runs a Bukkit plugin whose quests fire when a player steps onto a stored block. On enable it
 * reads the Quests config value and loads the quest and player files into WorldQuestData and
 * WorldQuestPlayer. It then registers the move and join listener, and hooks Vault economy and
 * permissions when that plugin is present. The static fields are the state the listener and data
 * classes share: questData and playerData hold the lines, triggerList maps a block key to its
 * quest, and econ and perm stay null without Vault. The /wq subcommands edit quests, task players
 * and force saves or reloads.
 */
package com.lorvaren.WorldQuest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldQuest extends JavaPlugin {
	Logger log = Logger.getLogger("Minecraft");
	public static WorldQuestData questData;
	public static WorldQuestPlayer playerData;
	public static Economy econ = null;
	public static Permission perm = null;
	public static String pluginFolder = null;
	public static String initialQuests = null;
	/**
	 * Maps "world,x,y,z" to "name:actions". It is filled only by WorldQuestData.load and cleared
	 * by eraseDatabase, so quests created or edited by command reach the move listener only after
	 * a load or a restart.
	 */
	public static Map<String, String> triggerList = new HashMap<String, String>();
	public static Map<String, String> playerList = new HashMap<String, String>();

	@Override
	public void onEnable() {
		// Quest name given to each joining player who has no line in the player file. Writing it
		// back and saving makes the key appear in config.yml even when it was absent.
		initialQuests = getConfig().getString("Quests", "");
		getConfig().set("Quests", initialQuests);
		saveConfig();

		pluginFolder = getDataFolder().getAbsolutePath();
		(new File(pluginFolder)).mkdirs();
		questData = new WorldQuestData(new File(pluginFolder + File.separator + "questdb.txt"));
		questData.load();

		(new File(pluginFolder)).mkdirs();
		playerData = new WorldQuestPlayer(new File(pluginFolder + File.separator + "playerdb.txt"));
		playerData.load();

		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new WorldQuestPlayerListener(), this);

		if (this.getServer().getPluginManager().getPlugin("Vault") != null) {
			setupEconomy();
			setupPermissions();
		}
	}

	@Override
	public void onDisable() {
		// Only the player file is saved here; each quest command that changes questData saves it
		// itself.
		playerData.save();
		log.info("[WorldQuest] has been disabled.");
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		Player player = null;
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.YELLOW + "WorldQuest Commands cannot be run from the console.");
			return true;
		} else {
			player = (Player) sender;
		}
		// Senders without this permission are told so. A bare /wq or an unknown subcommand falls
		// through to return false, which Bukkit answers with the command's usage text.
		if (player.hasPermission("worldquest.questmaster")) {
			if (cmd.getName().equalsIgnoreCase("wq") && args.length >= 1) {
				if (args[0].equalsIgnoreCase("help")) {
					sender.sendMessage(ChatColor.YELLOW + "/wq pdb or qdb");
					return true;
				} else if (args[0].equalsIgnoreCase("pdb")) {
					playerData.showDB(sender);
					return true;
				} else if (args[0].equalsIgnoreCase("qdb")) {
					questData.showDB(sender);
					return true;
				} else if (args[0].equalsIgnoreCase("list")) {
					questData.showList(sender);
					return true;
				} else if (args[0].equalsIgnoreCase("create")) {
					if (args.length == 2) {
						Location location = player.getLocation();
						// Coordinates are rounded down to ints the same way as in the move listener,
						// so the stored key matches the block a player steps into: x = -0.5 gives -1.
						String playerLocation = location.getWorld().getName() + "," + (int) Math.floor(location.getX()) + "," + (int) Math.floor(location.getY()) + "," + (int) Math.floor(location.getZ()) + ";";

						// new quest entry: "world,x,y,z;name:" with no actions yet
						String questInfo = playerLocation + args[1].toLowerCase() + ":";
						// add ignores a quest whose "world,x,y,z;" prefix is already used, so one
						// block holds at most one quest. The reply and the save below happen
						// either way.
						questData.add(questInfo);

						sender.sendMessage(ChatColor.YELLOW + "Quest Created");
						questData.save();
					} else {
						sender.sendMessage(ChatColor.YELLOW + "/wq create {quest}");
					}
					return true;
				} else if (args[0].equalsIgnoreCase("delete")) {
					if (args.length == 2) {
						// For an unknown name getQuest gives "", which matches no stored line, so
						// remove changes nothing.
						questData.remove(questData.getQuest(args[1].toLowerCase()));
						sender.sendMessage(ChatColor.YELLOW + "Quest Deleted");
						questData.save();
					} else {
						sender.sendMessage(ChatColor.YELLOW + "/wq delete {quest}");
					}
					return true;
				} else if (args[0].equalsIgnoreCase("remove")) {
					if (args.length == 3) {
						String quest = questData.getQuest(args[1].toLowerCase());
						// Line 1 is the first of the '~'-joined actions after the name's ':'.
						int p = quest.indexOf(":");
						List<String> actions = new ArrayList<String>(Arrays.asList(quest.substring(p + 1).split("~")));
						actions.remove(Integer.parseInt(args[2]) - 1);
						// The old line must go first, because add refuses a line whose trigger
						// prefix matches an existing one and would keep the original.
						questData.remove(quest);
						questData.add(quest.substring(0, p + 1) + String.join("~", actions));
						sender.sendMessage(ChatColor.YELLOW + "Action removed from " + args[1]);
						questData.save();
					} else {
						sender.sendMessage(ChatColor.YELLOW + "/wq remove {quest} {line}");
					}

					return true;
				} else if (args[0].equalsIgnoreCase("task")) {
					if (args.length == 3) {
						// "A" (matched ignoring case) is the status that lets the move listener
						// run a quest's actions. Player data reaches disk only through /wq save or
						// onDisable.
						playerData.setQuest(args[1], args[2], "A");
						sender.sendMessage(ChatColor.YELLOW + args[1] + " has been tasked with the quest");
					} else {
						sender.sendMessage(ChatColor.YELLOW + "/wq task {player} {quest}");
					}
					return true;
				} else if (args[0].equalsIgnoreCase("save")) {
					// force a save
					questData.save();
					playerData.save();
					sender.sendMessage("Saved");
					return true;
				} else if (args[0].equalsIgnoreCase("load")) {
					// force a load
					questData.eraseDatabase();
					// The erase, which clears triggerList too, is needed because load skips lines
					// already held.
					questData.load();
					sender.sendMessage("Loaded");
					return true;
				} else if (args[0].equalsIgnoreCase("loadall")) {
					// force a load
					questData.eraseDatabase();
					questData.load();
					// Erasing replaces the in-memory player statuses with the file's contents, so
					// changes made since the last save are dropped.
					playerData.eraseDatabase();
					playerData.load();
					sender.sendMessage("Loaded");
					return true;
				}
			}
		} else {
			sender.sendMessage(ChatColor.YELLOW + "You don't have permission to use WorldQuest Commands");
			return true;
		}
		return false;
	}

	/**
	 * Leaves econ null when no economy provider is registered; the listener's money action checks
	 * for that.
	 */
	private void setupEconomy() {
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp != null) {
			econ = rsp.getProvider();
		}
	}

	/**
	 * Leaves perm null when no provider is registered, which makes the listener's rank action do
	 * nothing.
	 */
	private void setupPermissions() {
		RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(Permission.class);
		if (permissionProvider != null) {
			perm = permissionProvider.getProvider();
		}
	}

}
