/*
 * Wraps the text that replaces a tag. Numbers pass through NumberFormat, booleans become Yes or
 * No, and lists take their bracketed toString form.
 */
package com.pelvofen.core.tag;

import com.pelvofen.core.util.NumberFormat;

import java.util.List;

public class Value {
	
	private String value = "";
	
	public Value(String value){
		this.value = value;
	}
	
	public Value(Double value){
		this(NumberFormat.formatNumber(value));
	}
	
	public Value(Float value){
		this(NumberFormat.formatNumber(value));
	}
	
	public Value(Integer value){
		this(NumberFormat.formatNumber(value));
	}
	
	public Value(Long value){
		this(NumberFormat.formatNumber(value));
	}
	
	public Value(Boolean value){
		// Unboxing means a null Boolean throws NullPointerException here.
		this(value ? "Yes" : "No");
	}
	
	public Value(List<String> groups){
		this(groups.toString());
	}
	
	public void addPrefix(String prefix){
		// The prefix and suffix methods change the stored text in place, so a Value shared between
		// tags changes for each of them.
		value = prefix + value;
	}
	
	public void addSuffix(String suffix){
		value = value + suffix;
	}

	public String getTagValue() {
		return value;
	}

	@Override
	public String toString() {
		return "Value [value=" + value + "]";
	}
	
}
