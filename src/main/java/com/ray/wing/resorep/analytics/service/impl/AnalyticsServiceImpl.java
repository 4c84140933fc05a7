/*
 * Turns high-level analytics calls into AnalyticsClient calls. It adds Measurement Protocol
 * session-control (sc) parameters where a call starts or ends a session, and picks the sync or
 * async client method. For events the choice comes from the Event's SendingType, and for
 * exceptions from the severity. The calls go through the injected client bean, where Spring's
 * @Async proxy can intercept them.
 */
package com.ray.wing.resorep.analytics.service.impl;

import com.ray.wing.resorep.analytics.model.Event;
import com.ray.wing.resorep.analytics.model.EventCategory;
import com.ray.wing.resorep.analytics.model.ExceptionSeverity;
import com.ray.wing.resorep.analytics.model.ScreenView;
import com.ray.wing.resorep.analytics.model.SendingType;
import com.ray.wing.resorep.analytics.service.AnalyticsClient;
import com.ray.wing.resorep.analytics.service.AnalyticsService;
import com.ray.wing.resorep.model.Bitness;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AnalyticsServiceImpl implements AnalyticsService {

	private static final Logger log = LoggerFactory.getLogger(AnalyticsServiceImpl.class);

	private final AnalyticsClient analyticsClient;

	@Autowired
	public AnalyticsServiceImpl(AnalyticsClient analyticsClient) {
		this.analyticsClient = analyticsClient;
	}

	@Override
	public void sendEvent(Event event) {
		// A new map is built for each call, because the async client may still be reading it after
		// this method returns.
		Map<String, String> params = new HashMap<>();
		if (event == Event.APPLICATION_START) params.put("sc", "start"); // Session is starting
		if (event == Event.APPLICATION_EXIT_NORMAL) params.put("sc", "end"); // Session is ending

		if (event.getSendingType() == SendingType.ASYNC) {
			analyticsClient.sendEventAsync(event, params);
		} else {
			analyticsClient.sendEventSync(event, params);
		}
	}

	@Override
	public void sendScreenView(ScreenView screenView) {
		Map<String, String> params = new HashMap<>();
		analyticsClient.sendScreenView(screenView, params);
	}

	@Override
	public void sendException(Exception e, ExceptionSeverity severity) {
		Map<String,String> params = new HashMap<>();

		// FATAL sends sc=end and blocks until the post completes. NON_FATAL is fire-and-forget
		// with no session parameter. A null severity makes the switch throw NullPointerException.
		switch (severity) {
			case FATAL:
				params.put("sc","end"); // Session is ending
				analyticsClient.sendExceptionSync(e, severity, params);
				break;
			case NON_FATAL:
				analyticsClient.sendExceptionAsync(e, severity, params);
				break;
		}
	}

	@Override
	public void sendHook(String exeFileNameWithExtension, Bitness bitness) {
		// The executable name becomes the event action, which the client URL-encodes, and the
		// bitness value becomes the label.
		analyticsClient.sendCustomEventAsync(EventCategory.HOOKING, exeFileNameWithExtension, bitness.getValue());
	}

	@Override
	public void sendUnhook(String exeFileNameWithExtension, Bitness bitness) {
		analyticsClient.sendCustomEventAsync(EventCategory.UNHOOKING, exeFileNameWithExtension, bitness.getValue());
	}
}
