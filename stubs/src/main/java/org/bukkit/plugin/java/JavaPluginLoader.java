/*
 * Stand-in for Bukkit's JavaPluginLoader: reads plugin.yml from the plugin's classes or jar on the class path
 * and constructs the main class it names.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
	/** The loader that is constructing a plugin right now, for JavaPlugin's no-argument constructor. */
	static JavaPluginLoader loading;

	final Server server;
	PluginDescriptionFile description;
	File dataFolder;

	public JavaPluginLoader(final Server server) {
		this.server = server;
	}

	/** Loads the plugin; its data folder is the folder of its name inside pluginsFolder. */
	public JavaPlugin loadPlugin(final File pluginsFolder) throws ReflectiveOperationException, IOException {
		try (InputStream stream = JavaPluginLoader.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			if (stream == null) {
				throw new IOException("No plugin.yml on the class path");
			}
			this.description = new PluginDescriptionFile(stream);
		}
		this.dataFolder = new File(pluginsFolder, this.description.getName());
		loading = this;
		try {
			return (JavaPlugin) Class.forName(this.description.getMain()).getDeclaredConstructor().newInstance();
		} finally {
			loading = null;
		}
	}
}
