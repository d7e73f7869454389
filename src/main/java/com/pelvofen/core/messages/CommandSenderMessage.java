/*
 * Delivers the formatted lines to one command sender in a single call, passed as an array so that
 * list order is kept.
 */
package com.pelvofen.core.messages;

import com.pelvofen.core.config.LanguageMessage;
import com.pelvofen.core.tag.TagValues;

import org.bukkit.command.CommandSender;

public class CommandSenderMessage extends Message {

	protected CommandSender commandSender;
	
	public CommandSenderMessage(CommandSender commandSender, LanguageMessage langMessage, TagValues tagValues) {
		super(langMessage, tagValues);
		this.commandSender = commandSender;
	}

	@Override
	public void sendMessage() {
		// A null sender is accepted at construction, and sending then does nothing instead of
		// throwing.
		if(commandSender != null){
			commandSender.sendMessage(messages.toArray(new String[0]));
		}
	}

}
