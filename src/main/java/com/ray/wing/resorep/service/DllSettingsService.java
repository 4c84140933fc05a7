package com.ray.wing.resorep.service;

import java.io.File;
import java.io.IOException;

/**
 * The settings that the proxy DLL reads from the game folder.
 */
public interface DllSettingsService extends SettingsService {

	void copyDllSettingsToGameFolder(File gameDir) throws IOException;

	void removeDllSettingsFileFromGameFolder(File gameDir) throws IOException;
}
