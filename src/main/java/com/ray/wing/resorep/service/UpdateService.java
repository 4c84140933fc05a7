/*
 * Checks whether a version newer than the given one exists, and gives that version's string and
 * URL.
 */
package com.ray.wing.resorep.service;

import com.ray.wing.resorep.exception.UpdateException;

import java.io.IOException;

public interface UpdateService {

	boolean isNewVersionAvailable(String version) throws IOException, UpdateException;

	String getNewVersionUrl();

	String getNewVersionString() throws IOException, UpdateException;
}
