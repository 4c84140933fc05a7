/*
 * Gives the DLL log file path; reading it can fail on the settings file.
 */
package com.ray.wing.resorep.service;

import java.io.IOException;

public interface DllLogFileService {

	String getDllLogFilePath() throws IOException;
}
