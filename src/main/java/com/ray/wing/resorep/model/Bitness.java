package com.ray.wing.resorep.model;

/**
 * The value is the text of the table's Type column and the analytics label.
 */
public enum Bitness {

	BIT32("32-bit"),
	BIT64("64-bit");

	private final String value;

	Bitness(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
