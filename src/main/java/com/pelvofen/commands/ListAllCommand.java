/*
 * Lists every configured tax, disabled ones included, to a player through the "PlayerTaxListAll"
 * message. It ignores arguments and always returns true.
 */
package com.pelvofen.commands;

import com.pelvofen.core.TaxesCore;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class ListAllCommand extends TaxesCommand {

	public ListAllCommand(TaxesCore core) {
		super(core);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		this.sendTaxListPlayerMessage(sender, "PlayerTaxListAll", true);
		return true;
	}
}
