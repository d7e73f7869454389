/*
 * Stand-in for Bukkit's PluginCommand: a command from plugin.yml, run through the executor the plugin sets.
 */
package org.bukkit.command;

import java.util.Collections;
import java.util.List;

public final class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;
	private TabCompleter tabCompleter;

	public PluginCommand(final String name, final String usage) {
		super(name);
		this.usage = usage;
	}

	public void setExecutor(final CommandExecutor executor) {
		this.executor = executor;
	}

	public void setTabCompleter(final TabCompleter tabCompleter) {
		this.tabCompleter = tabCompleter;
	}

	/** Runs the command; when the executor returns false (or there is none) the sender gets the usage. */
	public void execute(final CommandSender sender, final String label, final String[] args) {
		if ((this.executor == null || !this.executor.onCommand(sender, this, label, args)) && !this.usage.isEmpty()) {
			sender.sendMessage(this.usage.replace("<command>", label).split("\n"));
		}
	}

	public List<String> tabComplete(final CommandSender sender, final String alias, final String[] args) {
		return this.tabCompleter == null ? Collections.emptyList() : this.tabCompleter.onTabComplete(sender, this, alias, args);
	}
}
