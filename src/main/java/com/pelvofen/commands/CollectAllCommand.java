package com.pelvofen.commands;

import com.pelvofen.TaxesPlugin;
import com.pelvofen.core.TaxesCore;
import com.pelvofen.tasks.TaxCollector;
import com.pelvofen.tasks.TaxCollectorFactory;
import com.pelvofen.tax.Tax;

import java.util.Iterator;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CollectAllCommand extends TaxesCommand
{
	public CollectAllCommand(TaxesCore plugin)
	{
		super(plugin);
	}
		
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		boolean validFormat = true;
		// Runs the collector for every configured tax, with no enabled check, then restarts all
		// tasks. A tax with no collector is skipped, as in scheduleTasks.
		for (Iterator<Tax> i = ((TaxesPlugin)this.getPlugin()).getTaxConfigData().getTaxes().iterator(); i.hasNext();)
		{
			Tax tax = i.next();
			TaxCollector taxCollector = TaxCollectorFactory.getTaxCollector(((TaxesPlugin)getPlugin()), tax);
			if (taxCollector != null)
			{
				taxCollector.run();
			}
		}
		this.getPlugin().restartAllTasks();
		
		// Always true, so Bukkit never prints the usage text.
		return validFormat;
	}
}
