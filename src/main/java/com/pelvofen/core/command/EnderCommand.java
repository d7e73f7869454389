/*
 * Base for command executors: it keeps the TaxesCore it was given and offers a player check that
 * answers non-player senders itself.
 */
package com.pelvofen.core.command;

import com.pelvofen.core.TaxesCore;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class EnderCommand implements CommandExecutor {
	private TaxesCore plugin = null;

	public EnderCommand(final TaxesCore plugin) {
		super();
		this.plugin = plugin;
	}

	protected TaxesCore getPlugin() {
		return this.plugin;
	}

	/**
	 * Returns false and has already messaged the sender when it is not a Player. The result is
	 * never null.
	 */
	protected Boolean isPlayer(final CommandSender sender) {
		Boolean ret = true;

		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.GOLD + "This command can only be run by a player.");
			ret = false;
		}

		return ret;
	}

}
