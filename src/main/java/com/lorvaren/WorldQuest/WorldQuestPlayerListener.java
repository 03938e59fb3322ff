/*
 * Reacts to player movement and joins by running quest actions from the shared WorldQuest state.
 * When a player enters a new block, the block's "world,x,y,z" key is looked up in
 * WorldQuest.triggerList. The quest's actions run only when the player's status for that quest,
 * read from WorldQuest.playerData, is "A". Actions can message, reward, teleport, change groups,
 * spawn entities, paste WorldEdit schematics and change quest statuses. On join, a player with no
 * stored line is tasked with the configured initial quest.
 */
package com.lorvaren.WorldQuest;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.MaxChangedBlocksException;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.data.DataException;
import com.sk89q.worldedit.schematic.SchematicFormat;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class WorldQuestPlayerListener implements Listener {
	Logger log = Logger.getLogger("Minecraft");

	/**
	 * Actions are a '~'-separated list of "type=data" entries run in order, and unknown types are
	 * passed over. The status is read once before the loop, so after an action such as quest=D the
	 * later actions in the same list still run, and the quest stays silent on later visits.
	 * Example: "text=Hi~xp=10~quest=D" sends Hi, gives 10 experience and sets D.
	 */
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();

		int fromX = (int) Math.floor(event.getFrom().getX());
		int fromY = (int) Math.floor(event.getFrom().getY());
		int fromZ = (int) Math.floor(event.getFrom().getZ());

		int toX = (int) Math.floor(event.getTo().getX());
		int toY = (int) Math.floor(event.getTo().getY());
		int toZ = (int) Math.floor(event.getTo().getZ());

		// Compares block coordinates, rounded down, so actions run once when a new block is entered,
		// not on every small step or head turn.
		if (fromX != toX || fromZ != toZ || fromY != toY) {
			if (WorldQuest.questData != null) {
				// Built without the ';' so it matches the keys WorldQuestData.load puts in
				// triggerList; the world name comes from the player's current location.
				String playerLocation = player.getLocation().getWorld().getName() + "," + toX + "," + toY + "," + toZ;

				String questInfo = WorldQuest.triggerList.get(playerLocation);
				String playerName = player.getName().toLowerCase();

				if (questInfo == null) {
					return; // no quest
				}

				int p = questInfo.indexOf(":");
				// questName is everything before the first ':' in "name:actions", as written by
				// /wq create.
				String questName = questInfo.substring(0, p);
				// check to see if the player can even get this quest...if not don't continue!
				// Jim:bob=A,cat=A
				String questCurrent = WorldQuest.playerData.getQuest(playerName, questName);
				if (questCurrent.isEmpty()) {
					return; // status never tasked for this quest
				}
				if (questCurrent.equalsIgnoreCase("A")) {
					String questActions = questInfo.substring(p + 1);

					String action[] = questActions.split("~");
					String actionType;
					String actionData;
					for (int i = 0; i < action.length; i++) {
						int indexPos = action[i].indexOf("=");
						// Each entry needs an '='; the type is the part before it and is compared
						// ignoring case.
						actionType = action[i].substring(0, indexPos);
						actionData = action[i].substring(indexPos + 1);

						if (actionType.equalsIgnoreCase("text")) {
							player.sendMessage(actionData);
						} else if (actionType.equalsIgnoreCase("task")) {
							// Gives another quest, named by actionData, status "A" for this
							// player.
							WorldQuest.playerData.setQuest(playerName, actionData, "A");
						} else if (actionType.equalsIgnoreCase("xp")) {
							player.giveExp(Integer.parseInt(actionData));
							player.sendMessage("You received " + actionData + " experience points");
						} else if (actionType.equalsIgnoreCase("quest")) {
							WorldQuest.playerData.setQuest(playerName, questName, actionData);
						} else if (actionType.equalsIgnoreCase("item")) {
							ItemStack item = null;
							int count = 1;

							// Example: "DIAMOND,3" gives 3 of the matched material, and "5:2,4"
							// gives 4 of numeric type 5 with subtype 2. Without a ',' the count
							// stays 1.
							int c = actionData.indexOf(",");
							if (c > -1) {
								count = Integer.parseInt(actionData.substring(c + 1));
								actionData = actionData.substring(0, c);
							}

							p = actionData.indexOf(":");
							if (p == -1) {
								item = new ItemStack(Material.matchMaterial(actionData), count);
							} else {
								int itemType = Integer.parseInt(actionData.substring(0, p));
								short itemSubType = Short.parseShort(actionData.substring(p + 1));
								item = new ItemStack(itemType, count, itemSubType);
							}

							PlayerInventory inventory = player.getInventory();
							inventory.addItem(item);
						} else if (actionType.equalsIgnoreCase("money")) {
							if (WorldQuest.econ != null) {
								// The amount must be a whole number: "money=50" deposits 50 and
								// reports "$50.00". Nothing happens without an economy provider.
								double money = Integer.parseInt(actionData);
								WorldQuest.econ.depositPlayer(player.getName(), money);
								player.sendMessage("You received $" + String.format("%.2f", money));
							}
						} else if (actionType.equalsIgnoreCase("tp")) {
							String loc[] = actionData.split(",");

							// Data is "world,x,y,z" with whole-number coordinates, and the world
							// is looked up by name.
							Location newLocation = new Location(Bukkit.getWorld(loc[0]), Integer.parseInt(loc[1]), Integer.parseInt(loc[2]), Integer.parseInt(loc[3]));
							player.teleport(newLocation);
						} else if (actionType.equalsIgnoreCase("rank")) {
							String rank[] = actionData.split(",");
							// Data is "from,to": the player is moved from group from to group to
							// only when already in from.
							if (WorldQuest.perm != null && WorldQuest.perm.playerInGroup(player, rank[0])) {
								WorldQuest.perm.playerRemoveGroup(player, rank[0]);
								WorldQuest.perm.playerAddGroup(player, rank[1]);
							}
						} else if (actionType.equalsIgnoreCase("magic")) {
							PlayerInventory inv = player.getInventory();
							int level = 1;
							String enchantment = "";

							// The level is taken after the last ',': "DIAMOND_SWORD,DAMAGE_ALL,3"
							// gives level 3, and the rest is split into material and enchantment
							// name at the first ','.
							int c = actionData.lastIndexOf(",");
							if (c > -1) {
								level = Integer.parseInt(actionData.substring(c + 1));
								actionData = actionData.substring(0, c);
							}

							int e = actionData.indexOf(",");
							if (e > -1) {
								enchantment = actionData.substring(e + 1);
								actionData = actionData.substring(0, e);
							}

							ItemStack item = new ItemStack(Material.matchMaterial(actionData), 1);
							item.addEnchantment(Enchantment.getByName(enchantment), level);
							inv.addItem(item);

						} else if (actionType.equalsIgnoreCase("spawn")) {
							String loc[] = actionData.split(",");
							// Data is "world,x,y,z,type", with the entity type looked up by name.
							Location newLocation = new Location(Bukkit.getWorld(loc[0]), Integer.parseInt(loc[1]), Integer.parseInt(loc[2]), Integer.parseInt(loc[3]));
							newLocation.getWorld().spawnEntity(newLocation, EntityType.fromName(loc[4]));

						} else if (actionType.equalsIgnoreCase("load")) {
							World world = player.getWorld();
							String loc[] = actionData.split(",");

							// The schematic is read from the plugin folder and pasted at x,y,z in
							// the player's current world, not in a world named in the data.
							File file = new File(WorldQuest.pluginFolder + File.separator + loc[0]);
							double x = Double.parseDouble(loc[1]);
							double y = Double.parseDouble(loc[2]);
							double z = Double.parseDouble(loc[3]);

							Vector vector = new Vector(x, y, z);
							try {
								loadArea(world, file, vector);
							} catch (MaxChangedBlocksException e) {
								e.printStackTrace();
							} catch (DataException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					return;

				}
			}
		}

	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();

		if (!WorldQuest.playerData.playerExists(player.getName())) {
			// Creates the player's line with the configured initial quest at status "A".
			WorldQuest.playerData.setQuest(player.getName(), WorldQuest.initialQuests, "A");
		}
	}

	// paste the schematic file at origin
	private void loadArea(World world, File file, Vector origin) throws DataException, IOException, MaxChangedBlocksException {
		// The second argument caps how many blocks the session may change. Pasting with noAir
		// false places the schematic's air blocks too, clearing whatever is there.
		EditSession es = new EditSession(new BukkitWorld(world), 999999999);
		SchematicFormat format = SchematicFormat.getFormat("mcedit");

		CuboidClipboard cc = format.load(file);
		cc.paste(es, origin, false);
	}

}
