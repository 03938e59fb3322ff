// Stand-in for Bukkit's Plugin: what the plugin manager holds by name.
package org.bukkit.plugin;

public interface Plugin {
}
