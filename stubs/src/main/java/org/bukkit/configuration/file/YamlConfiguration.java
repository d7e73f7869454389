/*
 * Stand-in for Bukkit's YamlConfiguration: a YAML file as a configuration tree. SnakeYAML parses and writes it;
 * the comment lines at the top of the file are its header.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends ConfigurationSection {
	private final Options options = new Options();
	private String header = "";

	public YamlConfiguration() {
		super(new LinkedHashMap<String, Object>());
	}

	/** A file that can't be read or parsed gives an empty configuration, and the reason is printed. */
	public static YamlConfiguration loadConfiguration(final File file) {
		try {
			return load(Files.readString(file.toPath()));
		} catch (IOException | YAMLException e) {
			System.err.println("Cannot load " + file + ": " + e);
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(final Reader reader) {
		StringBuilder text = new StringBuilder();
		try {
			char[] buffer = new char[4096];
			for (int read; (read = reader.read(buffer)) > 0;) {
				text.append(buffer, 0, read);
			}
			return load(text.toString());
		} catch (IOException | YAMLException e) {
			System.err.println("Cannot load configuration: " + e);
			return new YamlConfiguration();
		}
	}

	private static YamlConfiguration load(final String text) {
		YamlConfiguration config = new YamlConfiguration();
		StringBuilder header = new StringBuilder();
		for (String line : text.split("\n", -1)) {
			if (!line.startsWith("#")) {
				break;
			}
			header.append(line).append('\n');
		}
		config.header = header.toString();
		Object root = new Yaml().load(text);
		if (root instanceof Map) {
			config.map.putAll(withStringKeys((Map<?, ?>) root));
		}
		return config;
	}

	private static Map<String, Object> withStringKeys(final Map<?, ?> source) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : source.entrySet()) {
			Object value = entry.getValue();
			map.put(String.valueOf(entry.getKey()), value instanceof Map ? withStringKeys((Map<?, ?>) value) : value);
		}
		return map;
	}

	public Options options() {
		return this.options;
	}

	/** With copyDefaults on, every key that this configuration lacks is taken from the defaults, and so saved. */
	public void setDefaults(final YamlConfiguration defaults) {
		// Unlike Bukkit, which keeps the defaults and lets get fall back to them even without
		// copyDefaults, this stub only copies missing keys, and only when copyDefaults was already
		// on at this call; otherwise the defaults are dropped.
		if (this.options.copyDefaults) {
			copyMissing(defaults.map, this.map);
		}
	}

	@SuppressWarnings("unchecked")
	private static void copyMissing(final Map<String, Object> from, final Map<String, Object> to) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object value = to.get(entry.getKey());
			if (value == null) {
				to.put(entry.getKey(), entry.getValue());
			} else if (value instanceof Map && entry.getValue() instanceof Map) {
				copyMissing((Map<String, Object>) entry.getValue(), (Map<String, Object>) value);
			}
		}
	}

	public void save(final File file) throws IOException {
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setIndent(this.options.indent);
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		dumperOptions.setSplitLines(false);
		String body = this.map.isEmpty() ? "" : new Yaml(dumperOptions).dump(this.map);
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), ((this.options.copyHeader ? this.header : "") + body).getBytes(StandardCharsets.UTF_8));
	}

	public static final class Options {
		private int indent = 2;
		/**
		 * copyHeader starts false here, while Bukkit's options start with it true, so a header is
		 * saved only after copyHeader(true).
		 */
		private boolean copyHeader;
		private boolean copyDefaults;

		public Options indent(final int indent) {
			this.indent = indent;
			return this;
		}

		public Options copyHeader(final boolean copyHeader) {
			this.copyHeader = copyHeader;
			return this;
		}

		public Options copyDefaults(final boolean copyDefaults) {
			this.copyDefaults = copyDefaults;
			return this;
		}
	}
}
