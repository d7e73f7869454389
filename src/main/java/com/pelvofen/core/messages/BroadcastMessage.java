/*
 * Sends every formatted line held by Message to all online players through Bukkit's server-wide
 * broadcast, with one call per line in list order.
 */
package com.pelvofen.core.messages;

import com.pelvofen.core.config.LanguageMessage;
import com.pelvofen.core.tag.TagValues;

import org.bukkit.Bukkit;

public class BroadcastMessage extends Message {

	public BroadcastMessage(LanguageMessage langMessage, TagValues tagValues) {
		super(langMessage, tagValues);
	}

	@Override
	public void sendMessage() {
		for(String message : messages){
			Bukkit.broadcastMessage(message);
		}
	}

}
