/*
 * Stand-in for Bukkit's ConfigurationSection: a view of one section of a YAML tree, addressed by paths whose
 * keys are joined with dots. Keys keep the file's order.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> map;

	protected ConfigurationSection(final Map<String, Object> map) {
		this.map = map;
	}

	/** A copy of the keys, so the section may change while they are walked; deep adds the keys below, as paths. */
	@SuppressWarnings("unchecked")
	public Set<String> getKeys(final boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		for (Map.Entry<String, Object> entry : this.map.entrySet()) {
			keys.add(entry.getKey());
			if (deep && entry.getValue() instanceof Map) {
				for (String key : new ConfigurationSection((Map<String, Object>) entry.getValue()).getKeys(true)) {
					keys.add(entry.getKey() + "." + key);
				}
			}
		}
		return keys;
	}

	public Object get(final String path) {
		Object value = this.map;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	/** Sets the value, making the sections on its path; null removes it. */
	@SuppressWarnings("unchecked")
	public void set(final String path, final Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = this.map;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				if (value == null) {
					return;
				}
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	public boolean contains(final String path) {
		return this.get(path) != null;
	}

	/** The section at the path, or null when there is none. */
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(final String path) {
		Object value = this.get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public String getString(final String path) {
		return this.getString(path, null);
	}

	public String getString(final String path, final String def) {
		Object value = this.get(path);
		return value != null ? value.toString() : def;
	}

	public boolean getBoolean(final String path) {
		return this.getBoolean(path, false);
	}

	public boolean getBoolean(final String path, final boolean def) {
		Object value = this.get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public int getInt(final String path) {
		Object value = this.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public long getLong(final String path, final long def) {
		Object value = this.get(path);
		return value instanceof Number ? ((Number) value).longValue() : def;
	}

	public double getDouble(final String path) {
		Object value = this.get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	/** The list's items as strings; empty when the path holds no list. */
	public List<String> getStringList(final String path) {
		List<String> list = new ArrayList<String>();
		Object value = this.get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				if (item != null) {
					list.add(item.toString());
				}
			}
		}
		return list;
	}
}
