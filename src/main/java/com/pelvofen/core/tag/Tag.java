/*
 * Defines the placeholders that language text may contain, each written as its constant name in
 * braces. replace substitutes every placeholder that has an entry in a TagValues map.
 */
package com.pelvofen.core.tag;

import java.util.Map;

public enum Tag {
	
	/**
	 * Tags for players
	 */
	PLAYER,
	PLAYER_REAL_NAME,
	PLAYER_DISPLAY_NAME,
	PLAYER_UUID,
	
	PLAYER_BALANCE,
	
	/**
	 * Tags for taxes
	 */
	TAX_NAME,
	TAX_ENABLED,
	TAX_FREQUENCY,
	TAX_DEPOSIT_ENABLED,
	TAX_DEPOSIT_ACCOUNT,
	PRE_TAX_BALANCE,
	POST_TAX_BALANCE,
	TAX_AMOUNT_TAXED,
	
	/**
	 * Tag for tax collections
	 */
	TAX_COLLECTION_NAME,
	TAX_BRACKET_GROUP_NAME,
	TAX_BRACKET_GROUP_GROUPS,
	TAX_BRACKET_NAME,
	TAX_BRACKET_MIN,
	TAX_BRACKET_MAX,
	TAX_BRACKET_AMOUNT,
	TAX_BRACKET_AMOUNT_TYPE,
	TAX_NEXT_COLLECTION_TIME,
	TAX_NAME_LIST,
	
	/**
	 * Special reward tags
	 */
	MCMMO_SKILL,
	MCMMO_LEVEL,
	MCMMO_REWARD_NAME,
	MCMMO_REWARD_TEXT;
	
	private String tagName;
	
	private Tag(){
		// For example, PLAYER_UUID becomes {PLAYER_UUID}.
		tagName = "{" + this.name() + "}";
	}
	
	public static String replace(String text, TagValues tagValues){
		String replacementText = text;
		for(Map.Entry<Tag, Value> entry : tagValues.getTagsValuePairs().entrySet()){
			// String.replace swaps every literal occurrence, not a regex. A tag with no entry
			// stays in the text unchanged. HashMap order is unspecified, so a value that contains
			// another tag's placeholder may or may not be replaced in turn.
			replacementText = replacementText.replace(entry.getKey().tagName, entry.getValue().getTagValue());
		}
		return replacementText;
	}

}
