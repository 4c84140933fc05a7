package com.ray.wing.resorep.service;

/**
 * Has no implementation here: MainWindow takes it as optional and never shows its checkbox.
 */
public interface GlobalHookService {

	boolean isGlobalHookEnabled();

	void enableHook();

	void disableHook();
}
