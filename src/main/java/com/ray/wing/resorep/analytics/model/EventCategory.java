package com.ray.wing.resorep.analytics.model;

/**
 * The value is sent as the "ec" field of an event hit.
 */
public enum EventCategory {

	APPLCATION("application"),
	SETTINGS("settings"),
	JAVA_BITNESS("java_bitness"),
	JAVA_BITNESS_REACTION("java_bitness_reaction"),
	UPDATE("update"),
	HOOKING("hooking"),
	UNHOOKING("unhooking");

	private final String value;

	EventCategory(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
