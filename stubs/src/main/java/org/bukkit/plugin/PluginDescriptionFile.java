/*
 * Stand-in for Bukkit's PluginDescriptionFile: what a plugin's plugin.yml says.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
	private final Map<String, Object> values;

	public PluginDescriptionFile(final InputStream stream) {
		this.values = new Yaml().load(stream);
	}

	public String getName() {
		return String.valueOf(this.values.get("name"));
	}

	public String getVersion() {
		return String.valueOf(this.values.get("version"));
	}

	public String getMain() {
		return String.valueOf(this.values.get("main"));
	}

	/** Each command's attributes (description, usage, aliases, permission), in the file's order. */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) this.values.getOrDefault("commands", Collections.emptyMap());
	}
}
