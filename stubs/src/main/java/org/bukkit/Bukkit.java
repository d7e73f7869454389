/*
 * Stand-in for Bukkit's Bukkit class: the static door to the running server. The host sets the server.
 */
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	public static void setServer(final Server server) {
		Bukkit.server = server;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static OfflinePlayer[] getOfflinePlayers() {
		return server.getOfflinePlayers();
	}

	public static void broadcastMessage(final String message) {
		server.broadcastMessage(message);
	}
}
