/*
 * Named settings read and written as strings or booleans. A missing property reads as an empty
 * Optional, and every call can fail on the settings file.
 */
package com.ray.wing.resorep.service;

import java.io.IOException;
import java.util.Optional;

public interface SettingsService {

	Optional<String> getPropertyString(String propertyName) throws IOException;

	void setPropertyString(String propertyName, String value) throws IOException;

	Optional<Boolean> getPropertyBoolean(String propertyName) throws IOException;

	void setPropertyBoolean(String propertyName, boolean value) throws IOException;
}
