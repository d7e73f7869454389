/*
 * Suggests tax names for the first argument of the collect, info and infoall commands, filtered by
 * the typed prefix and sorted. Every other command and every later argument gets an empty list.
 * Commands are matched on the lowercased registered name, checked in both the "taxes-" and "tax-"
 * forms.
 */
package com.pelvofen.commands;

import com.pelvofen.TaxesPlugin;
import com.pelvofen.tax.Tax;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class TaxesTabCompleter implements TabCompleter {

	private final TaxesPlugin plugin;
	
	public TaxesTabCompleter(TaxesPlugin plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		List<String> completions = new ArrayList<>();
		
		// Handle different commands based on their argument structure
		if (args.length == 1) {
			// The name comes from getName, not the alias typed, and lowercasing makes the match
			// ignore case.
			String cmdName = command.getName().toLowerCase();
			
			// Tax name completion for single-argument commands
			if (cmdName.equals("taxes-collect") || cmdName.equals("tax-collect")) {
				// Collect and info suggest only enabled taxes.
				return getAvailableTaxes(sender, args[0], false);
			}
			else if (cmdName.equals("taxes-info") || cmdName.equals("tax-info")) {
				return getAvailableTaxes(sender, args[0], false);
			}
			else if (cmdName.equals("taxes-infoall") || cmdName.equals("tax-infoall")) {
				// Include disabled taxes as well
				return getAvailableTaxes(sender, args[0], true);
			}
			// Commands that don't need tab completion
			else if (cmdName.equals("taxes-list") || cmdName.equals("tax-list")) {
				return Collections.emptyList();
			}
			else if (cmdName.equals("taxes-listall") || cmdName.equals("tax-listall")) {
				return Collections.emptyList();
			}
			else if (cmdName.equals("taxes-collectall") || cmdName.equals("tax-collectall")) {
				return Collections.emptyList();
			}
			else if (cmdName.equals("taxes-reload") || cmdName.equals("tax-reload")) {
				return Collections.emptyList();
			}
			else if (cmdName.equals("taxes") || cmdName.equals("tax")) {
				// Help command has no arguments
				return Collections.emptyList();
			}
		}
		
		// Reached for any argument past the first, or for a command that matches no branch, and
		// returns an empty list.
		return completions;
	}
	
	/**
	 * Keeps config tags that start with the input, ignoring case, then sorts them. For example,
	 * enabled tags "land" and "income" with empty input give [income, land], and input "L" gives
	 * [land].
	 */
	private List<String> getAvailableTaxes(CommandSender sender, String input, boolean showAll) {
		List<String> completions = new ArrayList<>();
		
		for (Tax tax : plugin.getTaxConfigData().getTaxes()) {
			// Only show enabled taxes, unless showAll is true
			if (showAll || tax.getTaxData().isEnabled()) {
				// Suggestions use the config tag, not the display name that getTaxNames uses.
				String taxName = tax.getTaxData().getName().getConfigTag();
				// Filter based on what the user has already typed
				if (StringUtil.startsWithIgnoreCase(taxName, input)) {
					completions.add(taxName);
				}
			}
		}
		
		Collections.sort(completions);
		return completions;
	}
}
