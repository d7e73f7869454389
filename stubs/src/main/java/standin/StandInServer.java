/*
 * Stand-in for a Minecraft server, the host program, which can't be run here. It does the host's part and no
 * more: it loads the plugin named by the plugin.yml on the class path the way a server does, ticks its
 * scheduler, offers Vault's services (the economy and permissions stand-ins) and a MysqlEconomyBank stand-in,
 * and takes console lines:
 *   <command> [args]                   runs a plugin command as the console (by name or alias)
 *   as <player> <command> [args]       runs it as that online player
 *   tab <player> <command> [args]      prints what the command completes for its last argument
 *   balance <player>                   prints the player's economy and bank balances
 *   stop                               (or the end of input) disables the plugin and exits
 * Every message and broadcast is printed as one line that says whom it went to, colour codes stripped.
 * Start: java standin.StandInServer [folder] [--no-vault]; the folder holds players.yml and plugins/.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import net.craftersland.money.Money;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class StandInServer implements Server, PluginManager, ServicesManager {
	private final File folder;
	private final boolean vault;
	private final boolean echo;
	private final StringBuilder recorded = new StringBuilder();
	private final StandInScheduler scheduler = new StandInScheduler(this);
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
	private final StandInEconomy economy = new StandInEconomy();
	private final Map<UUID, Double> bankAccounts = new HashMap<UUID, Double>();
	private final CommandSender console = message -> this.print("[console] " + message);

	/**
	 * @param vault whether the Vault plugin and its services are there
	 * @param echo print to standard output; otherwise the lines are kept for out()
	 */
	public StandInServer(final File folder, final boolean vault, final boolean echo) {
		this.folder = folder;
		this.vault = vault;
		this.echo = echo;
	}

	public static void main(final String[] args) throws Exception {
		List<String> options = new ArrayList<String>(Arrays.asList(args));
		boolean vault = !options.remove("--no-vault");
		StandInServer server = new StandInServer(new File(options.isEmpty() ? "server" : options.get(0)), vault, true);
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		server.start();
		long nextTick = System.currentTimeMillis() + 50;
		for (String line; !"stop".equals(line = lines.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS));) {
			if (line != null) {
				server.runLine(line);
			} else {
				server.tick(1);
				nextTick = System.currentTimeMillis() + 50;
			}
		}
		server.stop();
		System.exit(0);
	}

	/** Reads the players, registers Vault and the bank, then loads and enables the plugin. */
	public void start() throws ReflectiveOperationException, IOException {
		this.folder.mkdirs();
		Bukkit.setServer(this);
		File playersFile = new File(this.folder, "players.yml");
		if (!playersFile.exists()) {
			try (InputStream sample = StandInServer.class.getClassLoader().getResourceAsStream("players.yml")) {
				Files.write(playersFile.toPath(), sample.readAllBytes());
			}
		}
		ConfigurationSection section = YamlConfiguration.loadConfiguration(playersFile).getConfigurationSection("Players");
		for (String name : section.getKeys(false)) {
			StandInPlayer player = new StandInPlayer(this, name, section.getBoolean(name + ".Online"), section.getString(name + ".Group"), section.getStringList(name + ".Permissions"));
			this.players.put(name.toLowerCase(), player);
			this.economy.depositPlayer(player, section.getDouble(name + ".Balance"));
			if (section.contains(name + ".Bank")) {
				this.bankAccounts.put(player.getUniqueId(), section.getDouble(name + ".Bank"));
			}
		}
		if (this.vault) {
			this.plugins.put("Vault", () -> "Vault");
			this.services.put(Economy.class, this.economy);
			this.services.put(Permission.class, new StandInPermission());
		}
		this.plugins.put("MysqlEconomyBank", new Money(this.bankAccounts));

		JavaPlugin plugin = new JavaPluginLoader(this).loadPlugin(new File(this.folder, "plugins"));
		plugin.getLogger().addHandler(new Handler() {
			@Override
			public void publish(final LogRecord record) {
				StandInServer.this.print("[" + plugin.getName() + "] " + record.getLevel() + ": " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		this.plugins.put(plugin.getName(), plugin);
		plugin.onEnable();
	}

	/** Disables the plugins. */
	public void stop() {
		for (Plugin plugin : new ArrayList<Plugin>(this.plugins.values())) {
			this.disablePlugin(plugin);
		}
	}

	public void tick(final int ticks) {
		for (int i = 0; i < ticks; i++) {
			this.scheduler.tick();
		}
	}

	/** Runs one console line. */
	public void runLine(final String line) {
		List<String> words = new ArrayList<String>(Arrays.asList(line.replaceFirst("^\\s+", "").split(" ", -1)));
		String verb = words.get(0);
		CommandSender sender = this.console;
		if (words.size() > 1 && verb.equals("balance")) {
			OfflinePlayer player = this.getOfflinePlayer(words.get(1));
			Double bank = this.bankAccounts.get(player.getUniqueId());
			this.print(String.format("[balance] %s: %.2f, bank: %s", player.getName(), this.economy.getBalance(player), bank == null ? "no account" : String.format("%.2f", bank)));
			return;
		}
		if (words.size() > 2 && (verb.equals("as") || verb.equals("tab"))) {
			sender = this.getPlayer(words.get(1));
			if (sender == null) {
				this.print("No online player " + words.get(1));
				return;
			}
			words = words.subList(2, words.size());
		}
		String label = words.get(0);
		String[] args = words.subList(1, words.size()).toArray(new String[0]);
		PluginCommand command = this.findCommand(label);
		if (command == null) {
			this.print("Unknown command: " + label);
		} else if (verb.equals("tab")) {
			this.print("[tab] " + command.tabComplete(sender, label, args));
		} else {
			try {
				command.execute(sender, label, args);
			} catch (RuntimeException e) {
				this.print("An internal error occurred while running " + label + ": " + e);
				e.printStackTrace();
			}
		}
	}

	private PluginCommand findCommand(final String label) {
		for (Plugin plugin : this.plugins.values()) {
			if (plugin instanceof JavaPlugin) {
				JavaPlugin javaPlugin = (JavaPlugin) plugin;
				for (Map.Entry<String, Map<String, Object>> command : javaPlugin.getDescription().getCommands().entrySet()) {
					Object aliases = command.getValue().get("aliases");
					if (command.getKey().equalsIgnoreCase(label) || (aliases instanceof List ? ((List<?>) aliases).contains(label) : label.equals(aliases))) {
						return javaPlugin.getCommand(command.getKey());
					}
				}
			}
		}
		return null;
	}

	void print(final String line) {
		String plain = line.replaceAll("\u00A7.", "");
		if (this.echo) {
			System.out.println(plain);
		} else {
			this.recorded.append(plain).append('\n');
		}
	}

	/** What was printed since the last call, when not echoing. */
	public String out() {
		String out = this.recorded.toString();
		this.recorded.setLength(0);
		return out;
	}

	@Override
	public StandInScheduler getScheduler() {
		return this.scheduler;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public ServicesManager getServicesManager() {
		return this;
	}

	@Override
	public Player getPlayer(final String name) {
		StandInPlayer player = this.players.get(name.toLowerCase());
		return player == null ? null : player.getPlayer();
	}

	@Override
	public OfflinePlayer getOfflinePlayer(final String name) {
		StandInPlayer player = this.players.get(name.toLowerCase());
		return player != null ? player : new StandInPlayer(this, name, false, null, new ArrayList<String>());
	}

	@Override
	public OfflinePlayer[] getOfflinePlayers() {
		return this.players.values().toArray(new OfflinePlayer[0]);
	}

	@Override
	public void broadcastMessage(final String message) {
		this.print("[broadcast] " + message);
	}

	@Override
	public Plugin getPlugin(final String name) {
		return this.plugins.get(name);
	}

	/** Calls the plugin's onDisable and cancels its tasks. */
	@Override
	public void disablePlugin(final Plugin plugin) {
		if (this.plugins.remove(plugin.getName()) != null) {
			if (plugin instanceof JavaPlugin) {
				((JavaPlugin) plugin).onDisable();
			}
			this.scheduler.cancelTasks(plugin);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(final Class<T> service) {
		T provider = (T) this.services.get(service);
		return provider == null ? null : new RegisteredServiceProvider<T>(provider);
	}
}
