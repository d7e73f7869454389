/*
 * Turns language.yml into LanguageMessage objects keyed by message name. Construction runs in
 * order: the super constructor loads the file and migrates the old layout, copyDefaults merges the
 * bundled defaults, and loadConfigData builds the map. Each message holds Messages.<key>.Enabled
 * and Messages.<key>.Contents, where Contents is a list of lines or a section of named sub-message
 * lists. getMessage never returns null.
 */
package com.pelvofen.core.config;

import com.pelvofen.core.TaxesCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;

public class LanguageConfig extends EnderConfig {
	private static final String CONFIG_FILE = "language.yml";
	
	private static final String SETTINGS_KEY = "Settings";
	
	private static final String MESSAGES_KEY = "Messages";
	private static final String MESSAGE_ENABLED = MESSAGES_KEY + ".%s.Enabled";
	private static final String MESSAGE_CONTENTS = MESSAGES_KEY + ".%s.Contents";
	/**
	 * This is the same path as MESSAGE_CONTENTS. When Contents is a list, the section lookup gives
	 * null and there are no sub-messages. When it is a section, getStringList on it gives an empty
	 * main list.
	 */
	private static final String SUBMESSAGES_KEY = MESSAGES_KEY + ".%s.Contents";
	private static final String SUBMESSAGE_CONTENTS = MESSAGES_KEY + ".%s.Contents.%s";

	private static final String INVALID_MESSAGE_KEY = "Invalid message key: %s";
	private static final String INVALID_SETTING_KEY = "Invalid setting key: %s";
	
	private final Map<String, LanguageMessage> messageMap = new HashMap<String, LanguageMessage>();
	
	public LanguageConfig(final TaxesCore plugin) {
		super(plugin, CONFIG_FILE);
		
		this.copyDefaults();
		this.loadConfigData();
	}
	
	@Override
	protected boolean loadConfigData() {
		// A Messages section is required, or this dereferences null. messageMap is cleared first,
		// so keys removed from the file are gone after a reload.
		this.messageMap.clear();
		for(String keyMessage : this.config.getConfigurationSection(MESSAGES_KEY).getKeys(false)) {
			// A missing Enabled value reads as false.
			boolean enabled = this.config.getBoolean(String.format(MESSAGE_ENABLED, keyMessage));
			
			List<String> messages = new ArrayList<String>();
			for(String message : this.config.getStringList(String.format(MESSAGE_CONTENTS, keyMessage))) {
				// Example: "&6Hi" becomes "Hi" in gold, since '&' codes are turned into
				// section-sign colour codes.
				messages.add(ChatColor.translateAlternateColorCodes('&', message));
			}
			
			LanguageMessage langMessage = new LanguageMessage(keyMessage, enabled, messages);
			this.messageMap.put(keyMessage, langMessage);
			
			ConfigurationSection subMessageSection = this.config.getConfigurationSection(String.format(SUBMESSAGES_KEY, keyMessage));
			if(subMessageSection != null) {
				for(String keySubMessage : subMessageSection.getKeys(false)) {
					List<String> subMessages = new ArrayList<String>();
					for(String subMessage : this.config.getStringList(String.format(SUBMESSAGE_CONTENTS, keyMessage, keySubMessage))) {
						subMessages.add(ChatColor.translateAlternateColorCodes('&', subMessage));
					}
					// Sub-messages share the contents map with the main lines, so a sub key equal
					// to the message name replaces them.
					langMessage.addSubMessage(keySubMessage, subMessages);
				}
			}
			
		}
		return true;
	}
	
	/**
	 * An unknown key logs a warning on every call and returns a disabled, empty message that is
	 * not stored in the map.
	 */
	public LanguageMessage getMessage(final String msgKey) {
		LanguageMessage langMessage = this.messageMap.get(msgKey);
		if(langMessage == null) {
			this.getPlugin().getLogger().warning(String.format(INVALID_MESSAGE_KEY, msgKey));
			langMessage = new LanguageMessage(msgKey, false, new ArrayList<String>());
		}

		return langMessage;
	}

	@Override
	protected void updateConfigToCurrentVersion() {
		// A Messages section must exist in the file on disk, because this runs before defaults are
		// attached.
		for (String keyMessage : this.config.getConfigurationSection(MESSAGES_KEY).getKeys(false)) {
			if(!this.config.contains(String.format(MESSAGE_ENABLED, keyMessage))) {
				// Copy Old Settings
				List<String> messages = this.config.getStringList(MESSAGES_KEY + "." + keyMessage);
				Boolean enabled = !messages.isEmpty();
				
				// Only an exact match of the first line with the old default text is replaced by
				// the new template.
				if(keyMessage.equals("PlayerTaxCollected") && !messages.isEmpty()) {
					if(messages.get(0).equals("&6Taxes were collected from your balance.")) {
						messages.set(0, "&5{TAX_NAME} &6taxes were collected from you.");
					}
				}
				
				// Set New Settings
				this.config.set(MESSAGES_KEY + "." + keyMessage, null);
				this.config.set(String.format(MESSAGE_ENABLED, keyMessage), enabled);
				this.config.set(String.format(MESSAGE_CONTENTS, keyMessage), messages);
			}
		}
		
		// Remove obsolete messages
		this.config.set(MESSAGES_KEY + ".PlayerNationTaxCollected", null);
		this.config.set(MESSAGES_KEY + ".PlayerTownTaxCollected", null);
	}
	
}
