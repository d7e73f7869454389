/*
 * Enumerates permission node strings, each exposed through getPermString for checks against
 * players.
 */
package com.pelvofen.data;

public enum PermissionString {
	PLAYER_BALANCE_BYPASS_TAXES("PlayerBalanceTaxes.bypass.taxes");
	
	private String permString;
	
	PermissionString(String permString) {
		this.permString = permString;
	}
	
	public String getPermString() {
		return this.permString;
	}
	
}
