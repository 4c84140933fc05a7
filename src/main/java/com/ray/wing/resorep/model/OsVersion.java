/*
 * The values WinService.getOsVersion can return: WIN_7 or UNKNOWN.
 */
package com.ray.wing.resorep.model;

public enum OsVersion {

	WIN_7,
	UNKNOWN
}
