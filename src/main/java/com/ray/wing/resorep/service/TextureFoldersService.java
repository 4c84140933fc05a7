/*
 * Gets and sets the modded and original texture folder paths; the tests expect the getters to
 * create a default folder when none is stored.
 */
package com.ray.wing.resorep.service;

import java.io.IOException;

public interface TextureFoldersService {

	String getModdedTexturesFolderPath() throws IOException;

	void setModdedTexturesFolderPath(String path) throws IOException;

	String getOriginalTexturesFolderPath() throws IOException;

	void setOriginalTexturesFolderPath(String path) throws IOException;
}
