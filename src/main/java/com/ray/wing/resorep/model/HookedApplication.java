/*
 * An immutable pair of an executable path and its bitness; the hooked-applications service matches
 * entries by the exact path string.
 */
package com.ray.wing.resorep.model;

public class HookedApplication {

	private final String executablePath;
	private final Bitness bitness;

	public HookedApplication(String executablePath, Bitness bitness) {
		this.executablePath = executablePath;
		this.bitness = bitness;
	}

	public String getExecutablePath() {
		return executablePath;
	}

	public Bitness getBitness() {
		return bitness;
	}
}
