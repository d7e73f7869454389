/*
 * Base for a YAML file kept in the plugin's data folder. The constructor copies the bundled file
 * there if it is missing, loads it, lets the subclass migrate old layouts, sets a 4-space indent
 * with header copying, and saves. It turns on FINEST logging when Debug is true. reloadConfigData
 * re-reads the file from disk and hands it to the subclass's loadConfigData.
 */
package com.pelvofen.core.config;

import com.pelvofen.core.TaxesCore;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;

public abstract class EnderConfig {
	public static final String DEBUG_PATH = "Debug";
	
	private TaxesCore plugin;
	private File configFile;
	private String defaultFile;
	protected YamlConfiguration config;
	
	public EnderConfig(final TaxesCore plugin, final String relativePathFileName) {
		this.plugin = plugin;
		this.defaultFile = relativePathFileName;
		
		this.configFile = new File(plugin.getDataFolder() + "/" + relativePathFileName);
		if(!this.configFile.exists()) {
			// false keeps an existing file, but here the file is known to be missing, so the
			// bundled copy is written.
			plugin.saveResource(relativePathFileName, false);
			this.configFile = new File(plugin.getDataFolder() + "/" + relativePathFileName);
		}
		
		this.config = YamlConfiguration.loadConfiguration(this.configFile);
		// This runs inside the super constructor, before subclass field initialisers, so overrides
		// cannot rely on their own instance fields.
		this.updateConfigToCurrentVersion();
		
		this.config.options().indent(4);
		this.config.options().copyHeader(true);
		
		try {
			this.config.save(this.configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Debug can only raise the log level, and a false value leaves it unchanged.
		if(this.config.getBoolean(DEBUG_PATH, false)) {
			plugin.getLogger().setLevel(Level.FINEST);
		}
	}
	
	/**
	 * The new configuration has no defaults attached and is not migrated. Only what is in the file
	 * on disk is seen.
	 */
	public boolean reloadConfigData() {
		this.config = YamlConfiguration.loadConfiguration(this.configFile);
		return this.loadConfigData();
	}
	
	/**
	 * Defaults come from the bundled resource. copyDefaults(true) makes the save below write any
	 * missing keys into the file on disk.
	 */
	protected void copyDefaults() {
		this.config.options().copyDefaults(true);
		
		InputStreamReader defConfigStream = null;
		try {
			defConfigStream = new InputStreamReader(this.plugin.getResource(this.defaultFile), "UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		if(defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			this.config.setDefaults(defConfig);
			try {
				defConfigStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		this.saveConfig();
	}
	
	public void saveConfig() {
		try {
			this.config.save(this.configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	protected TaxesCore getPlugin() {
		return this.plugin;
	}
	
	protected abstract void updateConfigToCurrentVersion();
	protected abstract boolean loadConfigData();
}
