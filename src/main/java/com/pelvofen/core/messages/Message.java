/*
 * Builds the list of display lines from a language entry. The constructor loads the entry named by
 * the language message itself and replaces each {TAG} placeholder using the given tag values.
 * Subclasses decide where sendMessage delivers the list.
 */
package com.pelvofen.core.messages;

import com.pelvofen.core.config.LanguageMessage;
import com.pelvofen.core.tag.Tag;
import com.pelvofen.core.tag.TagValues;

import java.util.ArrayList;
import java.util.List;

public abstract class Message {
	
	private LanguageMessage langMessage;
	
	protected List<String> messages = new ArrayList<>();
	
	public Message(LanguageMessage langMessage, TagValues tagValues){
		this.langMessage = langMessage;
		// Runs inside the superclass constructor, so subclass fields such as the sender are not
		// yet assigned at this point.
		addMessage(langMessage.getName(), tagValues);
	}
	
	public void addMessage(String messageKey, TagValues tagValues){
		// When the language entry is disabled nothing is added and the list stays empty. Later
		// calls with other keys append lines from the same language message.
		if(langMessage.isEnabled()){
			messages.addAll(replaceTags(langMessage.getMessage(messageKey), tagValues));
		}
	}
	
	private List<String> replaceTags(List<String> unFormattedMessages, TagValues tagValues){
		List<String> formattedMessage = new ArrayList<>();
		for(String unFormattedMessage : unFormattedMessages){
			formattedMessage.add(Tag.replace(unFormattedMessage, tagValues));
		}
		return formattedMessage;
	}
	
	public abstract void sendMessage();

}
