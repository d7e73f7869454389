/*
 * Starts the tax plugin on top of TaxesCore. Load builds the runtime data and tax configuration
 * only when the Vault setup succeeds, then registers the command executors and schedules one
 * repeating collector per enabled tax. Unload cancels every scheduler task this plugin owns. The
 * two config objects are shared state that the commands and the tab completer read through the
 * getters, so they stay null if Vault setup fails. Load returns true whether or not that setup
 * succeeded.
 */
package com.pelvofen;

import com.pelvofen.commands.CollectAllCommand;
import com.pelvofen.commands.CollectCommand;
import com.pelvofen.commands.InfoAllCommand;
import com.pelvofen.commands.InfoCommand;
import com.pelvofen.commands.ListAllCommand;
import com.pelvofen.commands.ListCommand;
import com.pelvofen.commands.ReloadCommand;
import com.pelvofen.commands.TaxesTabCompleter;
import com.pelvofen.config.RuntimeConfigData;
import com.pelvofen.config.TaxConfigData;
import com.pelvofen.core.TaxesCore;
import com.pelvofen.core.command.HelpCommand;
import com.pelvofen.tasks.TaxCollector;
import com.pelvofen.tasks.TaxCollectorFactory;
import com.pelvofen.tax.Tax;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;

public class TaxesPlugin extends TaxesCore {

	private TaxConfigData m_TaxConfigData = null;
	private RuntimeConfigData m_RuntimeData = null;

	public TaxesPlugin() {
	}

	@Override
	protected boolean load() {
		boolean loaded = true;

		if (this.setupVaultPlugin()) {
			m_RuntimeData = new RuntimeConfigData(this);
			// RuntimeConfigData must exist first because TaxConfigData's constructor takes it.
			m_TaxConfigData = new TaxConfigData(this, m_RuntimeData);
			getLogger().finest(m_TaxConfigData.toString());
			getLogger().finest(m_RuntimeData.toString());

			registerCommands();
			// Scheduling reads getTaxConfigData(), so it has to run after the config is built and
			// inside this branch.
			scheduleTasks();
		}
		return loaded;
	}

	@Override
	protected boolean unload() {
		boolean unloaded = true;
		// This cancels every task registered under this plugin, including each collector added in
		// scheduleTasks.
		Bukkit.getServer().getScheduler().cancelTasks(this);
		return unloaded;
	}

	@Override
	protected boolean registerCommands() {
		// One completer instance serves collect, info and infoall, and it picks its behaviour from
		// the command name.
		TaxesTabCompleter tabCompleter = new TaxesTabCompleter(this);
		
		this.getCommand("taxes").setExecutor(new HelpCommand(this));
		this.getCommand("taxes-collect").setExecutor(new CollectCommand(this));
		this.getCommand("taxes-collect").setTabCompleter(tabCompleter);
		this.getCommand("taxes-collectall").setExecutor(new CollectAllCommand(this));
		this.getCommand("taxes-list").setExecutor(new ListCommand(this));
		this.getCommand("taxes-listall").setExecutor(new ListAllCommand(this));
		this.getCommand("taxes-info").setExecutor(new InfoCommand(this));
		this.getCommand("taxes-info").setTabCompleter(tabCompleter);
		this.getCommand("taxes-infoall").setExecutor(new InfoAllCommand(this));
		this.getCommand("taxes-infoall").setTabCompleter(tabCompleter);
		this.getCommand("taxes-reload").setExecutor(new ReloadCommand(this));

		return true;
	}

	@Override
	protected boolean scheduleTasks() {
		for (Iterator<Tax> i = this.getTaxConfigData().getTaxes().iterator(); i.hasNext();) {
			Tax tax = i.next();
			getLogger().finest(String.format("taxName: %s", tax.getTaxData().getName()));
			getLogger().finest(String.format("tax: %s", tax.toString()));

			// Disabled taxes get no task, and a tax whose factory returns no collector is skipped
			// too.
			if (tax.getTaxData().isEnabled()) {
				getLogger().finest("Tax Enabled");
				TaxCollector taxCollector = TaxCollectorFactory.getTaxCollector(this, tax);
				if (taxCollector != null) {
					getLogger().finest("Tax Collector not null.");
					// The first run is delayed by the ticks left until the tax is next due, not by
					// the frequency, so the collections keep to the tax's own timetable across
					// restarts.
					long firstRun = tax.getTimeTilNextTaxTicks();
					getLogger().finest(String.format("firstRun: %d", firstRun));
					addTask(taxCollector, firstRun, tax.getTaxData().getTaxFrequencyTicks());

				}
			}
		}
		return true;
	}

	public RuntimeConfigData getRuntimeData() {
		return m_RuntimeData;
	}

	public TaxConfigData getTaxConfigData() {
		return m_TaxConfigData;
	}

	/**
	 * Joins each tax's name through List.toString. For example, taxes named Income and Land give
	 * "[Income, Land]". It reads m_TaxConfigData directly, so it needs load to have run.
	 */
	public String getTaxNames() {
		List<String> taxNames = new ArrayList<String>();
		for (Iterator<Tax> i = m_TaxConfigData.getTaxes().iterator(); i.hasNext();) {
			Tax tax = i.next();
			taxNames.add(tax.getTaxData().getName().getName());
		}
		return taxNames.toString();
	}
}
