/*
 * Detects the Windows version; the reflection exceptions in its signature reach callers unchanged.
 */
package com.ray.wing.resorep.service;

import com.ray.wing.resorep.model.OsVersion;

import java.lang.reflect.InvocationTargetException;

public interface WinService {

	OsVersion getOsVersion() throws InvocationTargetException, IllegalAccessException;
}
