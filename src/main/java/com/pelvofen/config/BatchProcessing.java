/*
 * Immutable holder for one tax's batch settings: an enabled flag, a batch size and a delay.
 * TaxConfigData builds it from int config values, and the getters expose them unchanged.
 */
package com.pelvofen.config;

public class BatchProcessing
{
	private boolean enabled;
	private long batchSize;		
	private long batchDelay;
	
	/**
	 * No validation is done, so a zero or negative size or delay is kept exactly as given.
	 */
	public BatchProcessing(boolean enabled, long batchSize, long batchDelay) 
	{
		super();
		this.enabled = enabled;
		this.batchSize = batchSize;
		this.batchDelay = batchDelay;
	}
	
	public boolean isEnabled() 
	{
		return this.enabled;
	}
	
	public long getBatchSize()
	{
		return this.batchSize;
	}
	
	public long getBatchDelay() 
	{
		return this.batchDelay;
	}

	@Override
	public String toString() {
		return "BatchProcessing [enabled=" + enabled + ", batchSize=" + batchSize + ", batchDelay=" + batchDelay + "]";
	}
	
	
}
