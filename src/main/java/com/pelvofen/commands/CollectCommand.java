/*
 * Collects one named tax at once, with no enabled check, and then restarts all scheduled tasks.
 * Any argument count other than one returns false, which makes Bukkit show the usage. An unknown
 * name is reported by getValidTax, and the command still returns true.
 */
package com.pelvofen.commands;

import com.pelvofen.TaxesPlugin;
import com.pelvofen.core.TaxesCore;
import com.pelvofen.tasks.TaxCollector;
import com.pelvofen.tasks.TaxCollectorFactory;
import com.pelvofen.tax.Tax;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CollectCommand extends TaxesCommand
{
	public CollectCommand(TaxesCore plugin)
	{
		super(plugin);
	}
		
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		boolean validFormat = false;
		
		if (args.length == 1)
		{
			validFormat = true;
			Tax tax = getValidTax(sender, args[0]);
			if (tax != null)
			{
				TaxCollector taxCollector = TaxCollectorFactory.getTaxCollector(((TaxesPlugin)this.getPlugin()), tax);
				// A tax with no collector is skipped, as in scheduleTasks.
				if (taxCollector != null)
				{
					taxCollector.run();
				}
				// The restart runs even when no collector was built.
				this.getPlugin().restartAllTasks();

			} 
		}
		
		return validFormat;
	}
}
