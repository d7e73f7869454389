/*
 * Stand-in for Bukkit's BukkitScheduler: runs plugin tasks on the server's main thread, counted in ticks (20 a second).
 */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/** Runs the task once, delay ticks from now. */
	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

	/** Runs the task delay ticks from now, then every period ticks. */
	BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

	void cancelTasks(Plugin plugin);

	boolean isCurrentlyRunning(int taskId);
}
