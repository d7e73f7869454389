/*
 * Stand-in for Bukkit's JavaPlugin: a plugin's main class, with its description, data folder, bundled
 * resources, commands and logger.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private final Logger logger = Logger.getAnonymousLogger();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	/** Only a JavaPluginLoader may construct a plugin this way. */
	public JavaPlugin() {
		JavaPluginLoader loader = JavaPluginLoader.loading;
		if (loader == null) {
			throw new IllegalStateException("A JavaPlugin is constructed by its JavaPluginLoader");
		}
		this.init(loader, loader.description, loader.dataFolder);
	}

	protected JavaPlugin(final JavaPluginLoader loader, final PluginDescriptionFile description, final File dataFolder, final File file) {
		this.init(loader, description, dataFolder);
	}

	private void init(final JavaPluginLoader loader, final PluginDescriptionFile description, final File dataFolder) {
		this.server = loader.server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.logger.setUseParentHandlers(false);
		this.logger.setLevel(Level.INFO);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public String getName() {
		return this.description.getName();
	}

	public Server getServer() {
		return this.server;
	}

	public PluginDescriptionFile getDescription() {
		return this.description;
	}

	public File getDataFolder() {
		return this.dataFolder;
	}

	/** The host adds the handlers that print its lines. */
	public Logger getLogger() {
		return this.logger;
	}

	/** A file bundled with the plugin, or null. */
	public InputStream getResource(final String filename) {
		return this.getClass().getClassLoader().getResourceAsStream(filename);
	}

	/** Writes the bundled file into the data folder; an existing file is kept unless replace is set. */
	public void saveResource(final String resourcePath, final boolean replace) {
		File out = new File(this.dataFolder, resourcePath);
		try (InputStream in = this.getResource(resourcePath)) {
			if (in == null) {
				throw new IllegalArgumentException("The plugin has no resource " + resourcePath);
			}
			if (replace || !out.exists()) {
				out.getParentFile().mkdirs();
				Files.write(out.toPath(), in.readAllBytes());
			}
		} catch (IOException e) {
			this.logger.log(Level.SEVERE, "Could not save " + out, e);
		}
	}

	/** The command of that name in plugin.yml, or null. */
	public PluginCommand getCommand(final String name) {
		Map<String, Object> attributes = this.description.getCommands().get(name);
		if (attributes == null) {
			return null;
		}
		return this.commands.computeIfAbsent(name, n -> new PluginCommand(n, String.valueOf(attributes.getOrDefault("usage", ""))));
	}
}
