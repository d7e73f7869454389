/*
 * Builds a help listing from the commands in the plugin's description and sends it to a player as
 * one multi-line message. Each command the player has Vault permission for yields a
 * usage/description line, an aliases line and a permission line. A gold blank line comes first and
 * last.
 */
package com.pelvofen.core.command;

import com.pelvofen.core.TaxesCore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class HelpCommand extends EnderCommand {

	public HelpCommand(final TaxesCore plugin) {
		super(plugin);
	}

	@Override
	public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {

		// Other senders get only the isPlayer notice. true is returned anyway, so Bukkit shows no
		// usage text.
		if (this.isPlayer(sender)) {

			List<String> output = new ArrayList<String>();
			output.add(ChatColor.GOLD.toString());
			output.add(ChatColor.GOLD + this.getPlugin().getDescription().getName() + " v" + this.getPlugin().getDescription().getVersion() + " Help:");

			Iterator<Map.Entry<String, Map<String, Object>>> commandIterator = this.getPlugin().getDescription().getCommands().entrySet().iterator();
			commands: while (commandIterator.hasNext()) {
				Map.Entry<String, Map<String, Object>> pluginCommand = commandIterator.next();
				String commandUsage = "";
				String commandDescription = "";
				String commandAliases = "";
				String commandPerm = "";
				String commandName = pluginCommand.getKey();

				Iterator<Map.Entry<String, Object>> attrIterator = pluginCommand.getValue().entrySet().iterator();
				while (attrIterator.hasNext()) {
					Map.Entry<String, Object> commandAttr = attrIterator.next();

					// The capitalised key is also shown as a label, for example "aliases" becomes
					// "Aliases". Checks use equalsIgnoreCase, so the case in the file does not
					// matter.
					String attrName = commandAttr.getKey().substring(0, 1).toUpperCase() + commandAttr.getKey().substring(1); // Upper first letter
					if (attrName.equalsIgnoreCase("permission")) {
						// Without the permission, the command is left out of the help.
						if (!this.getPlugin().getPermission().has(sender, commandAttr.getValue().toString()))
							continue commands;
					}

					if (attrName.equalsIgnoreCase("description")) {
						commandDescription = ChatColor.GOLD + commandAttr.getValue().toString();
					}

					if (attrName.equalsIgnoreCase("usage")) {
						// Example: usage "Usage: /<command> [player]" for "taxes" becomes "/taxes
						// [player]". Text before the first '/' is dropped, and with no '/' indexOf
						// gives -1, which max clamps to 0 to keep the whole string.
						commandUsage = commandAttr.getValue().toString().replace("<command>", commandName);
						int index = commandUsage.indexOf('/');
						commandUsage = ChatColor.DARK_PURPLE + commandUsage.substring(Math.max(index, 0));
					}

					if (attrName.equalsIgnoreCase("aliases")) {
						// The value is printed with toString, so a list of aliases shows as "[a,
						// b]".
						commandAliases = ChatColor.GOLD + "          " + attrName + ChatColor.WHITE + ": " + ChatColor.DARK_PURPLE + commandAttr.getValue().toString();
					}

					if (attrName.equalsIgnoreCase("permission")) {
						commandPerm = ChatColor.GOLD + "          " + attrName + ChatColor.WHITE + ": " + ChatColor.DARK_PURPLE + commandAttr.getValue().toString();
					}

				}

				// Three lines are added per command shown. A missing attribute leaves an empty
				// string.
				output.add(commandUsage + ChatColor.WHITE + " - " + commandDescription);
				output.add(commandAliases);
				output.add(commandPerm);
			}
			output.add(ChatColor.GOLD.toString());

			sender.sendMessage(output.toArray(new String[0]));
		}
		return true;
	}
}
