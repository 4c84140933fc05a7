package com.ray.wing.resorep.analytics.service;

import com.ray.wing.resorep.analytics.model.Event;
import com.ray.wing.resorep.analytics.model.ExceptionSeverity;
import com.ray.wing.resorep.analytics.model.ScreenView;
import com.ray.wing.resorep.model.Bitness;

/**
 * High-level analytics API: callers pass only the event, screen, exception or hook details. The
 * implementation builds any session parameters and chooses synchronous or asynchronous sending.
 */
public interface AnalyticsService {

	void sendEvent(Event event);

	void sendScreenView(ScreenView screenView);

	void sendException(Exception e, ExceptionSeverity severity);

	/**
	 * Reported as a HOOKING custom event, with the executable name as the action and the bitness
	 * value as the label.
	 */
	void sendHook(String exeFileNameWithExtension, Bitness bitness);

	void sendUnhook(String exeFileNameWithExtension, Bitness bitness);

}
