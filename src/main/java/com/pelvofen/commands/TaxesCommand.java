/*
 * Helpers shared by the tax commands. sendTaxListPlayerMessage builds a header, per-tax and footer
 * message, and getValidTax turns a typed name into a configured Tax or tells the sender it is
 * invalid. Both cast the plugin to TaxesPlugin to reach the tax config, so subclasses must be
 * built with a TaxesPlugin.
 */
package com.pelvofen.commands;

import com.pelvofen.TaxesPlugin;
import com.pelvofen.core.TaxesCore;
import com.pelvofen.core.command.EnderCommand;
import com.pelvofen.core.config.LanguageMessage;
import com.pelvofen.core.messages.CommandSenderMessage;
import com.pelvofen.core.messages.PlayerMessage;
import com.pelvofen.core.tag.TagValues;
import com.pelvofen.tag.TaxTagValues;
import com.pelvofen.tax.Tax;
import com.pelvofen.tax.TaxBracket;
import com.pelvofen.tax.TaxBracketGroup;
import com.pelvofen.tax.TaxNames;

import java.util.Iterator;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class  TaxesCommand extends EnderCommand {

	public TaxesCommand(TaxesCore plugin) {
		super(plugin);
	}
	
	/**
	 * Non-player senders get nothing. With allTaxes, each tax is listed with tax-only tags.
	 * Otherwise a tax is listed only if it is enabled and the player has both a group and a
	 * bracket in it. Example: with three taxes, one disabled and one without a group for the
	 * player, the full list shows three entries and the plain list shows one.
	 */
	protected void sendTaxListPlayerMessage(CommandSender sender, String messageKey, boolean allTaxes) {
		if (this.isPlayer(sender)) {
			Player player = (Player)sender;
			List<Tax> taxesList = ((TaxesPlugin)getPlugin()).getTaxConfigData().getTaxes();
			// The header and footer carry no tax, so their tags hold only the player and economy.
			TagValues tagValues = new TaxTagValues(player, getPlugin().getEconomy(), null, null, null, null, null);
			LanguageMessage langMessage = getPlugin().getLanguageConfig().getMessage(messageKey);
			PlayerMessage pm = new PlayerMessage(player, langMessage, tagValues);
			pm.addMessage("Header", tagValues);

			for (Iterator<Tax> i = taxesList.iterator(); i.hasNext(); ) {
				Tax tax = i.next();

				if (allTaxes || tax.getTaxData().isEnabled())
				{
					if (allTaxes) {
						TagValues taxTagValues = new TaxTagValues(player, getPlugin().getEconomy(), tax, null, null, null, null);
						pm.addMessage("EachTax", taxTagValues);
					} else {
						TaxBracketGroup taxBracketGroup = tax.getTaxBracketGroup(player);
						if (taxBracketGroup != null) {
							TaxBracket taxBracket = tax.getTaxBracket(player);
							if (taxBracket != null) {
								TagValues taxTagValues = new TaxTagValues(player, getPlugin().getEconomy(), tax, taxBracketGroup, taxBracket, null, null);						
								pm.addMessage("EachTax", taxTagValues);
							}
						}
					}
				}
			}
			pm.addMessage("Footer", tagValues);
			pm.sendMessage();
		}
	}
	
	/**
	 * Returns null when the text is not a valid TaxNames or no configured tax has that name. In
	 * both cases the sender gets "PlayerInvalidTaxName", so callers only need to check for null.
	 */
	protected Tax getValidTax(CommandSender commandSender, String strTaxName) {
		Tax retTax = null;
		
		TaxNames taxName = TaxNames.getValidTaxName(strTaxName);
		if (taxName != null) {
			 retTax = ((TaxesPlugin)getPlugin()).getTaxConfigData().getTax(taxName);
		}
		if (retTax == null) {
			TagValues tagValues = new TaxTagValues();
			CommandSenderMessage pm = new CommandSenderMessage(commandSender, (this.getPlugin().getLanguageConfig().getMessage("PlayerInvalidTaxName")), tagValues);
			pm.sendMessage();
		}
		return retTax;
	}
}
