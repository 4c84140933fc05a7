/*
 * Settings that the program itself uses, such as the analytics opt-out and the hooked paths, kept
 * apart from the DLL ones.
 */
package com.ray.wing.resorep.service;

public interface UiSettingsService extends SettingsService {
}
