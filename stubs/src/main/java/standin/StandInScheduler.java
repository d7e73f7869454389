/*
 * The stand-in server's scheduler: runs the plugins' tasks on the main thread as the server ticks.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
	private final StandInServer server;
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int nextTaskId = 1;
	private int runningTaskId = -1;

	StandInScheduler(final StandInServer server) {
		this.server = server;
	}

	@Override
	public BukkitTask runTaskLater(final Plugin plugin, final Runnable task, final long delay) {
		return this.schedule(plugin, task, delay, 0);
	}

	@Override
	public BukkitTask runTaskTimer(final Plugin plugin, final Runnable task, final long delay, final long period) {
		// A negative period repeats every tick here, whereas Bukkit runs such a task once.
		return this.schedule(plugin, task, delay, Math.max(1, period));
	}

	private Task schedule(final Plugin plugin, final Runnable runnable, final long delay, final long period) {
		Task task = new Task(this.nextTaskId++, plugin, runnable, this.currentTick + Math.max(1, delay), period);
		this.tasks.add(task);
		return task;
	}

	@Override
	public void cancelTasks(final Plugin plugin) {
		this.tasks.removeIf(task -> task.plugin == plugin);
	}

	@Override
	public boolean isCurrentlyRunning(final int taskId) {
		return taskId == this.runningTaskId;
	}

	/** One server tick: runs every task that is due. */
	void tick() {
		// Time advances only when the host calls tick, not by the clock, and a task's exception is
		// printed, not logged.
		this.currentTick++;
		for (Task task : new ArrayList<Task>(this.tasks)) {
			if (task.nextRun <= this.currentTick && this.tasks.contains(task)) {
				if (task.period > 0) {
					task.nextRun = this.currentTick + task.period;
				} else {
					this.tasks.remove(task);
				}
				this.runningTaskId = task.id;
				try {
					task.runnable.run();
				} catch (RuntimeException | Error e) {
					this.server.print("Task #" + task.id + " for " + task.plugin.getName() + " generated an exception: " + e);
					e.printStackTrace();
				} finally {
					this.runningTaskId = -1;
				}
			}
		}
	}

	private static final class Task implements BukkitTask {
		private final int id;
		private final Plugin plugin;
		private final Runnable runnable;
		private long nextRun;
		private final long period;

		Task(final int id, final Plugin plugin, final Runnable runnable, final long nextRun, final long period) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}

		@Override
		public int getTaskId() {
			return this.id;
		}
	}
}
