/*
 * Stand-in for Bukkit's Server interface: the members that the plugin calls.
 */
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	BukkitScheduler getScheduler();

	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	/** The online player of that name, or null. */
	Player getPlayer(String name);

	/** The player of that name, online or not; one that never joined is made up. */
	OfflinePlayer getOfflinePlayer(String name);

	/** Every player that has joined, online or not. */
	OfflinePlayer[] getOfflinePlayers();

	/** Sends the message to everyone on the server. */
	void broadcastMessage(String message);
}
