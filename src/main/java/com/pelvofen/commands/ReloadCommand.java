/*
 * Passes the sender to the plugin's reloadPlugin. It extends EnderCommand directly and uses none
 * of TaxesCommand's helpers. It accepts any arguments and always returns true.
 */
package com.pelvofen.commands;

import com.pelvofen.TaxesPlugin;
import com.pelvofen.core.command.EnderCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class ReloadCommand extends EnderCommand  {

	public ReloadCommand(TaxesPlugin plugin) {
		super(plugin);
	}

	@Override
	public boolean onCommand(CommandSender commandSender, Command command, String label,
			String[] args) {
		getPlugin().reloadPlugin(commandSender);
		return true;
	}
}
