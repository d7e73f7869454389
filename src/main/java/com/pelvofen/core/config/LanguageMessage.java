/*
 * Holds one language message: its name, an enabled flag, and a map from sub-message name to lines,
 * where the main lines sit under the message's own name. equals and hashCode use only the name, so
 * messages with different lines or flags compare equal.
 */
package com.pelvofen.core.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageMessage {
	private boolean enabled = false;
	private String messageName = "";
	private final Map<String, List<String>> contents = new HashMap<String, List<String>>();
	
	public LanguageMessage(final String messageName, final boolean enabled, final List<String> messages) {
		this.messageName = messageName;
		this.enabled = enabled;
		// The main lines are stored under messageName, which is the key getMessage() reads.
		this.addSubMessage(messageName, messages);
	}
	
	public void addSubMessage(final String messageKey, final List<String> messages) {
		this.contents.put(messageKey, messages);
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	public String getName() {
		return this.messageName;
	}

	public List<String> getMessage() {
		return this.getMessage(this.messageName);
	}

	/**
	 * A known name returns the stored list itself, so changes by the caller affect it. An unknown
	 * name gets a new empty list that is not stored.
	 */
	public List<String> getMessage(final String subMessageName) {
		List<String> message = this.contents.get(subMessageName);
		if(message == null) {
			message = new ArrayList<String>();
		}

		return message;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: a null name gives 31 * 1 + 0 = 31.
		result = prime * result + ((this.messageName == null) ? 0 : this.messageName.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		LanguageMessage other = (LanguageMessage) obj;
		if (this.messageName == null) {
			if (other.messageName != null)
				return false;
		} else if (!this.messageName.equals(other.messageName))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return "LanguageMessage [enabled=" + this.enabled + ", messageName=" + this.messageName + ", contents=" + this.contents + "]";
	}
}
