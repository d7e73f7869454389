/*
 * Fills a tag set with a player's identity. PLAYER and PLAYER_REAL_NAME both get the account name,
 * alongside the display name and UUID. A null player gives an empty set.
 */
package com.pelvofen.core.tag;

import org.bukkit.entity.Player;

public class PlayerTagValues extends TagValues {

	public PlayerTagValues(Player player){
		if(player != null){
			this.addTagValuePair(Tag.PLAYER, new Value(player.getName()));
			this.addTagValuePair(Tag.PLAYER_REAL_NAME, new Value(player.getName()));
			this.addTagValuePair(Tag.PLAYER_DISPLAY_NAME, new Value(player.getDisplayName()));
			this.addTagValuePair(Tag.PLAYER_UUID, new Value(player.getUniqueId().toString()));
		}
	}

}
