/*
 * Screens reported as screenview hits. Each constant's screen string becomes the hit's cd
 * parameter, appended without URL encoding.
 */
package com.ray.wing.resorep.analytics.model;

public enum ScreenView {

	ADVANCED_SETTINGS("advanced_settings"),
	MAIN("main"),
	DIALOG_UPDATE("dialog_update"),
	DIALOG_JAVA_32_BIT("dialog_java_32_bit");

	private final String screen;

	ScreenView(String screen) {
		this.screen = screen;
	}

	public String getScreen() {
		return screen;
	}
}
