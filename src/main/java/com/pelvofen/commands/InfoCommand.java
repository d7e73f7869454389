/*
 * Shows a player how one tax applies to them by looking up their bracket group and bracket and
 * filling the "PlayerTaxInfo" message. It needs exactly one argument, otherwise it returns false.
 * Non-players get nothing and true.
 */
package com.pelvofen.commands;

import com.pelvofen.core.TaxesCore;
import com.pelvofen.core.messages.PlayerMessage;
import com.pelvofen.core.tag.TagValues;
import com.pelvofen.tag.TaxTagValues;
import com.pelvofen.tax.Tax;
import com.pelvofen.tax.TaxBracket;
import com.pelvofen.tax.TaxBracketGroup;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class InfoCommand  extends TaxesCommand
{
	public InfoCommand(TaxesCore plugin)
	{
		super(plugin);
	}
		
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		boolean validFormat = false;

		if (isPlayer(sender))
		{
			Player player = (Player)sender;
			if (args.length == 1)
			{
				validFormat = true;
				Tax tax = this.getValidTax(sender, args[0]);
				
				if (tax != null)
				{
					TaxBracketGroup taxBracketGroup = tax.getTaxBracketGroup(player);
					// The bracket is looked up only when a group was found. Otherwise both stay
					// null and the message is still sent without them.
					TaxBracket taxBracket = null;
					if (taxBracketGroup != null)
					{
						taxBracket = tax.getTaxBracket(player);
					}
					
					TagValues taxTagValues = new TaxTagValues(player, getPlugin().getEconomy(), tax, taxBracketGroup, taxBracket, null, null);
					PlayerMessage pm = new PlayerMessage(player, this.getPlugin().getLanguageConfig().getMessage("PlayerTaxInfo"), taxTagValues);
					pm.sendMessage();
				}
			}
			
		} else {
			validFormat = true;
		}
		return validFormat;
	}
	
}
