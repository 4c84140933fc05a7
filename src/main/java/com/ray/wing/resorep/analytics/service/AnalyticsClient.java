/*
 * Low-level sender of analytics hits, with paired async and sync variants for events and
 * exceptions. The @Async methods return at once when Spring runs them through the bean proxy. The
 * other methods do the HTTP post on the caller's thread. Each method takes extra name/value pairs
 * to add to the hit, and an empty map adds nothing.
 */
package com.ray.wing.resorep.analytics.service;

import com.ray.wing.resorep.analytics.model.Event;
import com.ray.wing.resorep.analytics.model.EventCategory;
import com.ray.wing.resorep.analytics.model.ExceptionSeverity;
import com.ray.wing.resorep.analytics.model.ScreenView;

import java.util.Map;

import org.springframework.scheduling.annotation.Async;

public interface AnalyticsClient {

	@Async
	void sendEventAsync(Event event, Map<String,String> params);

	/**
	 * Blocks until the hit has been posted, or until the failure has been logged.
	 */
	void sendEventSync(Event event, Map<String, String> params);

	@Async
	void sendCustomEventAsync(EventCategory category, String action, String label);

	void sendScreenView(ScreenView screenView, Map<String, String> params);

	@Async
	void sendExceptionAsync(Exception e, ExceptionSeverity severity, Map<String, String> params);

	void sendExceptionSync(Exception e, ExceptionSeverity severity, Map<String, String> params);
}
