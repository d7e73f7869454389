package com.pelvofen.config;

import com.pelvofen.TaxesPlugin;
import com.pelvofen.core.config.EnderConfig;
import com.pelvofen.core.util.Time;
import com.pelvofen.tax.TaxNames;

import java.util.HashMap;
import java.util.Map;

public class RuntimeConfigData extends EnderConfig
{
	private final static String PLUGIN_DATA_FILE = "data.yml";

	// config items relative pathes
	private final static String LAST_TIME_TAXED  = "Taxes.%s.LastTimeTaxed";
	
	/**
	 * Last collection time per tax, in ticks. Every change is also written to data.yml.
	 */
	private Map<TaxNames, Long> lastTimeTaxedTicks = new HashMap<TaxNames, Long>();

	public RuntimeConfigData(TaxesPlugin plugin)
	{
		super(plugin, PLUGIN_DATA_FILE);

		loadConfigData();
	}

	
	/**
	 * Save the last time a specific tax was collected to the runtime data file
	 * 
	 * @param tax a TaxNames enum which represents the tax type
	 * @param lastTimeTaxedTicks the time of the last tax collection in ticks
	 */
	public void saveLastTimeTaxed(TaxNames tax, long lastTimeTaxedTicks)
	{
		this.lastTimeTaxedTicks.put(tax, lastTimeTaxedTicks);
		
		config.set(String.format(LAST_TIME_TAXED, tax.getConfigTag()), lastTimeTaxedTicks);
		saveConfig();
	}
	
	public long getLastTimeTaxedTicks(TaxNames tax) 
	{
		// Throws NullPointerException for a tax with no entry. The constructor's load adds an
		// entry for every TaxNames value.
		return this.lastTimeTaxedTicks.get(tax).longValue();
	}

	
	/**
	 * @see com.pelvofen.core.config.EnderConfig#loadConfigData()
	 */
	@Override
	protected boolean loadConfigData()
	{
		boolean configRead = false;
		
		// Clearing first means a reload keeps only values read now.
		this.lastTimeTaxedTicks.clear();
		
		for (TaxNames tax : TaxNames.values())
		{
			// A tax with no stored time gets the current time. Saving it writes that default into
			// the file at once, so it persists from then on.
			long configLastTimeTaxed = config.getLong(String.format(LAST_TIME_TAXED, tax.getConfigTag()), Time.getCurrentTimeInTicks());
			this.saveLastTimeTaxed(tax, configLastTimeTaxed);
		}
		
		return configRead;
	}

	/**
	 * 
	 * @see com.pelvofen.core.config.EnderConfig#updateConfigToCurrentVersion()
	 */
	@Override
	protected void updateConfigToCurrentVersion()
	{


	}
	
	@Override
	public String toString()
	{
		return "RuntimeConfigData [lastTimeTaxedTicks=" + this.lastTimeTaxedTicks + "]";
	}

}
