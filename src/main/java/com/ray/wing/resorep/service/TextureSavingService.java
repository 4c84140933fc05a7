/*
 * Turns saving of original textures on or off and reads the stored state.
 */
package com.ray.wing.resorep.service;

import java.io.IOException;

public interface TextureSavingService {

	boolean isTextureSavingEnabled() throws IOException;

	void enableSaving() throws IOException;

	void disableSaving() throws IOException;
}
