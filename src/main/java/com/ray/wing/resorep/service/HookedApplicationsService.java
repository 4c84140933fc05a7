/*
 * The executables that have a proxy installed. Adding takes the executable file and its bitness,
 * removing takes the path string, and both can fail with an IOException.
 */
package com.ray.wing.resorep.service;

import com.ray.wing.resorep.model.Bitness;
import com.ray.wing.resorep.model.HookedApplication;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface HookedApplicationsService {

	List<HookedApplication> getHookedApplications();

	void addHookedApplication(File executable, Bitness bitness) throws IOException;

	void removeHookedApplication(String executablePath) throws IOException;
}
