/*
 * Lists the enabled taxes that have a bracket for the player through "PlayerTaxList". It ignores
 * arguments and always returns true.
 */
package com.pelvofen.commands;

import com.pelvofen.core.TaxesCore;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class ListCommand extends TaxesCommand {

	public ListCommand(TaxesCore core) {
		super(core);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		this.sendTaxListPlayerMessage(sender, "PlayerTaxList", false);
		return true;
	}
}
