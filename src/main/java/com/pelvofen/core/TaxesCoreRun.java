/*
 * Minimal plugin that only logs a line on enable and disable, then hands over to JavaPlugin's own
 * behaviour.
 */
package com.pelvofen.core;

import org.bukkit.plugin.java.JavaPlugin;

public class TaxesCoreRun extends JavaPlugin {

	@Override
	public void onDisable() {
		this.getLogger().info("Plugin Disabled.");
		super.onDisable();
	}

	@Override
	public void onEnable() {
		this.getLogger().info("Plugin Enabled.");
		super.onEnable();
	}
}
