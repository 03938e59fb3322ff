// Stand-in for a Bukkit server, which is not served here. It loads the plug-in that plugin.yml
// names, then reads console lines: join NAME, op NAME, move NAME X Y Z [WORLD],
// group NAME GROUP, NAME /COMMAND ARGS..., /COMMAND ARGS... and stop. It prints what it shows
// and does, one line each. Start it with the argument vault to add Vault's economy and groups.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private PrintStream out;
	private Map<String, Object> description;
	private JavaPlugin plugin;
	private Map<String, World> worlds = new HashMap<String, World>();
	private Map<String, Player> players = new HashMap<String, Player>();
	private Set<String> ops = new HashSet<String>();
	private PluginManager pluginManager = new PluginManager();
	private ServicesManager servicesManager = new ServicesManager();
	private Permission permission = new Permission();
	private CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			show("[console] " + message);
		}
	};

	public static void main(String[] args) throws Exception {
		run(new File("."), new BufferedReader(new InputStreamReader(System.in)), System.out, args.length > 0 && args[0].equals("vault"));
	}

	// Runs a server in folder, with the plug-in's data in folder/plugins/NAME, until stop or the
	// end of the console lines.
	public static void run(File folder, BufferedReader lines, PrintStream out, boolean vault) throws Exception {
		Server server = new Server();
		server.out = out;
		Bukkit.server = server;
		server.enable(new File(folder, "plugins"), vault);
		String line;
		while ((line = lines.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.dispatch(line.trim().split(" +"));
			} catch (Exception e) {
				server.show("Error: " + e);
			}
		}
		server.plugin.onDisable();
	}

	private void enable(File plugins, boolean vault) throws Exception {
		URL yml = Server.class.getClassLoader().getResource("plugin.yml");
		description = new Yaml().load(yml.openStream());
		String main = (String) description.get("main");
		final String pkg = main.substring(0, main.lastIndexOf('.') + 1);
		// As on a real server, each start loads the plug-in's classes anew, with fresh static fields.
		ClassLoader loader = new URLClassLoader(new URL[] { new URL(yml, ".") }, Server.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.startsWith(pkg)) {
					return super.loadClass(name, resolve);
				}
				Class<?> loaded = findLoadedClass(name);
				return loaded != null ? loaded : findClass(name);
			}
		};
		plugin = (JavaPlugin) loader.loadClass(main).newInstance();
		plugin.init(this, new File(plugins, (String) description.get("name")));
		pluginManager.addPlugin("WorldEdit", new Plugin() {
		});
		if (vault) {
			pluginManager.addPlugin("Vault", new Plugin() {
			});
			servicesManager.register(Economy.class, new Economy());
			servicesManager.register(Permission.class, permission);
		}
		plugin.onEnable();
	}

	private void dispatch(String[] word) throws Exception {
		if (word[0].startsWith("/")) {
			command(console, word, 0);
		} else if (word.length > 1 && word[1].startsWith("/")) {
			command(player(word[0]), word, 1);
		} else if (word[0].equals("join")) {
			players.put(word[1], new Player(word[1], new Location(getWorld("world"), 0, 64, 0)));
			pluginManager.callEvent(new PlayerJoinEvent(players.get(word[1])));
		} else if (word[0].equals("op")) {
			ops.add(word[1]);
		} else if (word[0].equals("move")) {
			Player player = player(word[1]);
			Location from = player.getLocation();
			World world = word.length > 5 ? getWorld(word[5]) : from.getWorld();
			Location to = new Location(world, Double.parseDouble(word[2]), Double.parseDouble(word[3]), Double.parseDouble(word[4]));
			pluginManager.callEvent(new PlayerMoveEvent(player, from, to));
			// a handler that teleported the player has put him somewhere else already
			if (player.getLocation() == from) {
				player.moveTo(to);
			}
		} else if (word[0].equals("group")) {
			permission.playerAddGroup(player(word[1]), word[2]);
		} else {
			show("Unknown line: " + String.join(" ", word));
		}
	}

	@SuppressWarnings("unchecked")
	private void command(CommandSender sender, String[] word, int at) {
		String label = word[at].substring(1);
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
		if (!commands.containsKey(label)) {
			sender.sendMessage("Unknown command");
		} else if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(word, at + 1, word.length))) {
			sender.sendMessage(String.valueOf(commands.get(label).get("usage")).replace("<command>", label));
		}
	}

	private Player player(String name) {
		if (!players.containsKey(name)) {
			throw new IllegalArgumentException(name + " has not joined");
		}
		return players.get(name);
	}

	// A permission that plugin.yml gives by default to all (true) or to operators (op, or not
	// declared at all).
	@SuppressWarnings("unchecked")
	public boolean hasPermission(Player player, String name) {
		Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.get("permissions");
		Object given = permissions == null || !permissions.containsKey(name) ? "op" : permissions.get(name).get("default");
		return Boolean.TRUE.equals(given) || "op".equals(given) && ops.contains(player.getName());
	}

	public World getWorld(String name) {
		if (!worlds.containsKey(name)) {
			worlds.put(name, new World(name));
		}
		return worlds.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public void show(String line) {
		out.println(line);
	}
}
