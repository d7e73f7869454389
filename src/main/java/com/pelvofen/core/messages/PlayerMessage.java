/*
 * Narrows CommandSenderMessage to a player recipient, and inherits its delivery unchanged.
 */
package com.pelvofen.core.messages;

import com.pelvofen.core.config.LanguageMessage;
import com.pelvofen.core.tag.TagValues;

import org.bukkit.entity.Player;

public class PlayerMessage extends CommandSenderMessage {

	public PlayerMessage(Player player, LanguageMessage langMessage, TagValues tagValues) {
		super(player, langMessage, tagValues);
	}

}
