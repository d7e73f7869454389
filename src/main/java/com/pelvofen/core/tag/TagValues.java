/*
 * Holds the tag-to-value map that Tag.replace reads, and subclasses fill it in their constructors.
 * Both setters write to the same HashMap, so a second value for a tag replaces the first.
 */
package com.pelvofen.core.tag;

import java.util.HashMap;
import java.util.Map;

public abstract class TagValues {
	
	private final Map<Tag, Value> tagsValuePairs = new HashMap<>();
	
	public void setTagValue(Tag tag, Value value){
		tagsValuePairs.put(tag, value);
	}
	
	public void addTagValuePair(Tag tag, Value value){
		tagsValuePairs.put(tag, value);
	}

	public Map<Tag, Value> getTagsValuePairs() {
		// Returns the live map rather than a copy, so changes made through it affect later
		// replacements.
		return tagsValuePairs;
	}

	@Override
	public String toString() {
		return "TagValues [tagsValuePairs=" + tagsValuePairs + "]";
	}
	
}
