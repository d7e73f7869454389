/*
 * Concrete tax that measures a player by their economy balance and sorts them by their primary
 * permission group, both obtained through the plugin.
 */
package com.pelvofen.tax;

import com.pelvofen.TaxesPlugin;
import com.pelvofen.config.TaxData;

import org.bukkit.OfflinePlayer;

public class PlayerBalanceTax extends Tax {

	public PlayerBalanceTax(TaxData taxData, long lastTimeTaxedTicks, Collection collection, TaxesPlugin plugin) {
		super(taxData, lastTimeTaxedTicks, collection, plugin);
	}

	@Override
	public double getBalance(OfflinePlayer player) {
		return plugin.getEconomy().getBalance(player);
	}

	@Override
	public String getGroup(OfflinePlayer player) {
		String group;
		try {
			// The String cast selects the overload that takes a world name, passed here as null.
			group = plugin.getPermission().getPrimaryGroup((String)null, player);
		}
		catch (UnsupportedOperationException e) {
			// fall back to the default group when the permission lookup is not supported
			group = "default";
		}
		return group;
	}
}
