/*
 * Stand-in for Bukkit's PluginManager.
 */
package org.bukkit.plugin;

public interface PluginManager {
	/** The enabled plugin of that name, or null. */
	Plugin getPlugin(String name);

	void disablePlugin(Plugin plugin);
}
