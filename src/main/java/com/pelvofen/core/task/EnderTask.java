/*
 * Base for runnable tasks that reach the plugin. The plugin is stored in a static field, so each
 * new task overwrites it for every task.
 */
package com.pelvofen.core.task;

import com.pelvofen.core.TaxesCore;

public abstract class EnderTask implements Runnable {

	private static TaxesCore plugin;
	
	public EnderTask(TaxesCore plugin) {
		EnderTask.plugin = plugin;
	}

	public TaxesCore getPlugin() {
		return plugin;
	}

}
