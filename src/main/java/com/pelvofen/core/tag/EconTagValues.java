/*
 * Adds the player's economy balance, formatted through Value, to the player tags. Both steps are
 * skipped when the player is null.
 */
package com.pelvofen.core.tag;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

public class EconTagValues extends PlayerTagValues {
	
	public EconTagValues(Player player, Economy econ){
		super(player);
		if(player != null && econ != null){
			this.addTagValuePair(Tag.PLAYER_BALANCE, new Value(econ.getBalance(player)));
		}
	}
	
}
