/*
 * Abstract Bukkit plugin base that wires together startup, shutdown, Vault services, the language
 * file and repeating tasks. Enabling builds the LanguageConfig and runs the subclass load one
 * second later, while disabling calls unload. setupVaultPlugin fetches the economy and permission
 * services from the services manager and disables the plugin if either is missing. Timers made
 * through addTask are kept so that reload and restart can wait for them, cancel them and schedule
 * them again. A static instance, set by both constructors, gives global access.
 */
package com.pelvofen.core;

import com.pelvofen.core.config.LanguageConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitTask;

public abstract class TaxesCore extends JavaPlugin {
	private static final String DEFAULT_CONFIG_FILE = "defaultConfig.yml";
	/**
	 * Together with the sleep length, this caps waitForRunningTasks at 5 checks with a 1 s sleep
	 * after each check that finds a task running, so it waits about 5 s at most.
	 */
	private static final int MAX_TASK_WAIT_TRIES = 5;
	private static final int TASK_WAIT_SLEEP_SECONDS = 1;

	private Permission permission = null;
	private Economy economy = null;
	private LanguageConfig languageConfig = null;

	/**
	 * Each constructor overwrites this, so the last plugin object built is the one getInstance
	 * returns.
	 */
	protected static TaxesCore instance = null;
	/**
	 * Holds only timers made through addTask; stopAllTasks empties it after cancelling.
	 */
	private List<BukkitTask> taskList = new ArrayList<BukkitTask>();

	public TaxesCore() {
		super();
		instance = this;
	}

	public TaxesCore(final JavaPluginLoader loader, final PluginDescriptionFile description, final File dataFolder, final File file) {
		super(loader, description, dataFolder, file);
		instance = this;
	}

	@Override
	public void onDisable() {
		this.unload();
		this.getLogger().info(String.format("[%s] Disabled Version %s", this.getDescription().getName(), this.getDescription().getVersion()));
	}

	@Override
	public void onEnable() {
		this.languageConfig = new LanguageConfig(this);
		// The 20-tick delay (one second at the normal tick rate) runs load on the main thread
		// after startup, and its result is ignored. languageConfig is built before this so load
		// can read messages.
		Bukkit.getScheduler().runTaskLater(this, () -> this.load(), 20);
	}

	private void disablePlugin() {
		this.getServer().getPluginManager().disablePlugin(this);
	}

	/**
	 * Economy is checked first, and because && short-circuits, permissions are not looked up when
	 * economy fails. Any failure disables the plugin and returns false.
	 */
	protected boolean setupVaultPlugin() {
		boolean isSetup = false;

		if (this.isVaultLoaded()) {
			if (this.setupEconomy() && this.setupPermissions()) {
				isSetup = true;
			}
		}

		if (!isSetup) {
			this.disablePlugin();
		}

		return isSetup;
	}

	private boolean isVaultLoaded() {
		boolean isLoaded = this.getServer().getPluginManager().getPlugin("Vault") != null;
		if (!isLoaded) {
			this.getLogger().severe("Vault plugin is not loaded.");
		}
		return isLoaded;
	}

	private boolean setupPermissions() {
		// A provider that was found is cached and never looked up again, while a missing one is
		// looked up again on every call.
		if (this.permission == null) {
			RegisteredServiceProvider<Permission> permissionProvider = this.getServer().getServicesManager().getRegistration(Permission.class);
			if (permissionProvider != null) {
				this.permission = permissionProvider.getProvider();
			}

			if (this.permission != null) {
				this.getLogger().info("Vault permissions was initialized");
			} else {
				this.getLogger().warning("Vault permissions failed to initialize.");
			}
		}
		return (this.permission != null);
	}

	private boolean setupEconomy() {
		if (this.economy == null) {
			RegisteredServiceProvider<Economy> economyProvider = this.getServer().getServicesManager().getRegistration(Economy.class);
			if (economyProvider != null) {
				this.economy = economyProvider.getProvider();
			}

			if (this.economy != null) {
				this.getLogger().info("Vault economy was initialized");
			} else {
				this.getLogger().warning("Vault economy failed to initialize.");
			}
		}
		return (this.economy != null);
	}

	/**
	 * Order matters here: tasks are allowed to finish, then unload runs, then timers are cancelled
	 * and the language file is re-read before load. If unload returns false, the tasks keep
	 * running and load is skipped. The sender is told the outcome in either case.
	 */
	public boolean reloadPlugin(final CommandSender sender) {
		boolean success = true;

		this.waitForRunningTasks();
		success = this.unload();
		if (success) {
			this.stopAllTasks();
			this.languageConfig = new LanguageConfig(this);
			success = this.load();
		}

		if (success) {
			sender.sendMessage(String.format("" + ChatColor.DARK_PURPLE + "%s configs reloaded.", this.getName()));
		} else {
			sender.sendMessage(String.format("" + ChatColor.RED + "%s configs failed to reload.", this.getName()));
		}

		return success;
	}

	/**
	 * delay and frequency are in server ticks, and the task runs on the main thread.
	 */
	protected void addTask(final Runnable task, final long delay, final long frequency) {
		this.taskList.add(Bukkit.getServer().getScheduler().runTaskTimer(this, task, delay, frequency));
	}

	/**
	 * Trace with a task that stays running: check, sleep, and repeat for tries 1 to 5, then exit
	 * with true. If nothing is running at the first check, it returns false at once. The sleep
	 * blocks the calling thread.
	 */
	protected boolean waitForRunningTasks() {
		boolean tasksRunning = false;

		int tries = 1;
		do {
			tasksRunning = false;
			for (BukkitTask task : this.taskList) {
				if (Bukkit.getServer().getScheduler().isCurrentlyRunning(task.getTaskId())) {
					tasksRunning = true;
					break;
				}
			}

			if (tasksRunning) {
				try {
					Thread.sleep(TASK_WAIT_SLEEP_SECONDS * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			tries++;
		} while (tasksRunning && tries <= MAX_TASK_WAIT_TRIES);

		return tasksRunning;
	}

	/**
	 * cancelTasks(this) cancels every task of this plugin, including ones not in taskList. This
	 * returns true in every case.
	 */
	protected boolean stopAllTasks() {
		boolean success = true;

		this.waitForRunningTasks();
		Bukkit.getServer().getScheduler().cancelTasks(this);
		this.taskList.clear();

		return success;
	}

	/**
	 * The result of scheduleTasks is ignored, so this reports true in every case.
	 */
	public boolean restartAllTasks() {
		this.stopAllTasks();
		this.scheduleTasks();
		return true;
	}

	public Permission getPermission() {
		return this.permission;
	}

	public Economy getEconomy() {
		return this.economy;
	}

	public LanguageConfig getLanguageConfig() {
		return this.languageConfig;
	}

	/**
	 * Runs after the delay in onEnable and in reloadPlugin. A false return marks a reload as
	 * failed.
	 */
	protected abstract boolean load();

	protected abstract boolean unload();

	protected abstract boolean registerCommands();

	protected abstract boolean scheduleTasks();

	public static TaxesCore getInstance() {
		return instance;
	}

}
