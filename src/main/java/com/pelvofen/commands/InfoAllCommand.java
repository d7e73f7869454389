/*
 * Sends a player the whole bracket layout of one tax, whatever their own bracket is. The message
 * is built from "PlayerTaxInfoAll": a "TaxInfo" part, then for each bracket group an
 * "EachTaxBracketGroup" line followed by one "EachTaxBracket" line per bracket, then a "Footer".
 * It needs exactly one argument. Non-player senders get nothing, and the command returns true for
 * them.
 */
package com.pelvofen.commands;

import com.pelvofen.core.TaxesCore;
import com.pelvofen.core.messages.PlayerMessage;
import com.pelvofen.core.tag.TagValues;
import com.pelvofen.tag.TaxTagValues;
import com.pelvofen.tax.Collection;
import com.pelvofen.tax.Tax;
import com.pelvofen.tax.TaxBracket;
import com.pelvofen.tax.TaxBracketGroup;

import java.util.Iterator;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class InfoAllCommand  extends TaxesCommand
{
	public InfoAllCommand(TaxesCore plugin)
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
					// The tag values gain a level as the loops descend: the tax only here, then
					// tax and group, then tax, group and bracket.
					TagValues taxTagValues = new TaxTagValues(player, getPlugin().getEconomy(), tax, null, null, null, null);
					PlayerMessage pm = new PlayerMessage(player, this.getPlugin().getLanguageConfig().getMessage("PlayerTaxInfoAll"), taxTagValues);
					pm.addMessage("TaxInfo", taxTagValues);
					
					Collection collection = tax.getCollection();
					for (Iterator<TaxBracketGroup> iTaxBracketGroup = collection.getTaxBracketGroups().iterator(); iTaxBracketGroup.hasNext();)
					{
							TaxBracketGroup taxBracketGroup = iTaxBracketGroup.next();
							taxTagValues = new TaxTagValues(player, getPlugin().getEconomy(), tax, taxBracketGroup, null, null, null);
							pm.addMessage("EachTaxBracketGroup", taxTagValues);
							 
							for (Iterator<TaxBracket> iTaxBracket = taxBracketGroup.getTaxBrackets().iterator(); iTaxBracket.hasNext();)
							{
								TaxBracket taxBracket = iTaxBracket.next();
								taxTagValues = new TaxTagValues(player, getPlugin().getEconomy(), tax, taxBracketGroup, taxBracket, null, null);
								pm.addMessage("EachTaxBracket", taxTagValues);
							 }
					}
					
					// The footer reuses the last tag values built. Those are the last bracket's
					// values, or the group's if the last group had no brackets, or the tax-only
					// values if there are no groups.
					pm.addMessage("Footer", taxTagValues);
					pm.sendMessage();
				}
			}
			
		} else {
			validFormat = true;
		}
		return validFormat;
	}
	
}
