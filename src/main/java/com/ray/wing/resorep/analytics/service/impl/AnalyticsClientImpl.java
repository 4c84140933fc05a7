/*
 * Builds Measurement Protocol hits as form-style key=value strings and posts them to the Google
 * Analytics collect endpoint. Each public method first rereads the opt-out setting from
 * UiSettingsService. It then starts from the common parameters built by getCommonStringBuilder,
 * appends its own hit-type fields, and finishes with sendToAnalyticsEndpoint. Any exception in
 * that chain, from reading settings, encoding or the HTTP call, is caught and logged, so analytics
 * failures never reach the caller.
 */
package com.ray.wing.resorep.analytics.service.impl;

import com.ray.wing.resorep.analytics.model.Event;
import com.ray.wing.resorep.analytics.model.EventCategory;
import com.ray.wing.resorep.analytics.model.ExceptionSeverity;
import com.ray.wing.resorep.analytics.model.ScreenView;
import com.ray.wing.resorep.analytics.service.AnalyticsClient;
import com.ray.wing.resorep.service.UiSettingsService;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class AnalyticsClientImpl implements AnalyticsClient {

	private static final Logger log = LoggerFactory.getLogger(AnalyticsClientImpl.class);

	private static final String ANALYTICS_ENDPOINT_URL = "http://www.google-analytics.com/collect";

	// Client configuration
	private static final String TID = "UA-00000000-0";
	private static final String PROTOCOL_VERSION = "1";
	/**
	 * Used when the google-analytics.cid setting is absent, so every such installation reports
	 * under this same client ID.
	 */
	private static final String DEFAULT_CID_IF_UNABLE_TO_GET_FROM_PROPERTIES = "00000000-0000-0000-0000-000000000001";

	/**
	 * Resolved from the version property and sent as av on every hit.
	 */
	@Value("${version}")
	private String applicationVersion;

	@Autowired
	private UiSettingsService uiSettingsService;

	@Override
	@Async
	public void sendEventAsync(Event event, Map<String,String> params) {
		// The logged thread name shows whether the @Async proxy moved the call off the caller's
		// thread.
		log.debug("Send event async: " + Thread.currentThread().getName());
		sendEvent(event, params);
	}

	@Override
	public void sendEventSync(Event event, Map<String,String> params) {
		log.debug("Send event sync: " + Thread.currentThread().getName());
		sendEvent(event, params);
	}

	private void sendEvent(Event event, Map<String,String> params) {
		try {
			if (isOptedOut()) {
				return;
			}

			StringBuilder stringBuilder = getCommonStringBuilder(params);

			// "t" is for the type of the hit (pageviews, transactions, events, user timing, exceptions, and others)
			stringBuilder.append("&t=").append("event");

			// Neither value is URL-encoded here, unlike the extra params and the custom-event
			// action.
			stringBuilder.append("&ec=").append(event.getCategory().getValue());
			stringBuilder.append("&ea=").append(event.getAction());
			sendToAnalyticsEndpoint(stringBuilder);
		} catch (Exception ex) {
			log.error("Analytics client error", ex);
		}
	}

	@Override
	@Async
	public void sendCustomEventAsync(EventCategory category, String action, String label) {
		try {
			if (isOptedOut()) {
				return;
			}

			StringBuilder stringBuilder = getCommonStringBuilder(Collections.emptyMap());

			// "t" is for the type of the hit (pageviews, transactions, events, user timing, exceptions, and others)
			stringBuilder.append("&t=").append("event");

			stringBuilder.append("&ec=").append(category.getValue());
			// The action is an executable file name from callers, so it is encoded: for example
			// "my game.exe" becomes "my+game.exe". The label is appended as given.
			stringBuilder.append("&ea=").append(URLEncoder.encode(action, "UTF-8"));
			stringBuilder.append("&el=").append(label);
			sendToAnalyticsEndpoint(stringBuilder);
		} catch (Exception ex) {
			log.error("Analytics client error", ex);
		}
	}

	@Override
	public void sendScreenView(ScreenView screenView, Map<String, String> params) {
		try {
			if (isOptedOut()) {
				return;
			}

			StringBuilder stringBuilder = getCommonStringBuilder(params);

			// "t" is for the type of the hit (pageviews, transactions, events, user timing, exceptions, and others)
			stringBuilder.append("&t=").append("screenview");

			// cd carries the screen name, for example "dialog_update" for DIALOG_UPDATE.
			stringBuilder.append("&cd=").append(screenView.getScreen());

			sendToAnalyticsEndpoint(stringBuilder);

		} catch (Exception ex) {
			log.error("Analytics service error", ex);
		}
	}

	@Async
	@Override
	public void sendExceptionAsync(Exception e, ExceptionSeverity severity, Map<String, String> params) {
		sendException(e, severity, params);
	}

	@Override
	public void sendExceptionSync(Exception e, ExceptionSeverity severity, Map<String, String> params) {
		sendException(e, severity, params);
	}

	private void sendException(Exception e, ExceptionSeverity severity, Map<String, String> params) {
		try {
			if (isOptedOut()) {
				return;
			}

			StringBuilder stringBuilder = getCommonStringBuilder(params);

			stringBuilder.append("&t=").append("exception");
			// Only the exception's simple class name is sent, for example "IOException", never its
			// message or stack trace.
			stringBuilder.append("&exd=").append(e.getClass().getSimpleName());
			stringBuilder.append("&exf=").append(severity == ExceptionSeverity.FATAL ? "1" : "0");

			sendToAnalyticsEndpoint(stringBuilder);

		} catch (Exception ex) {
			log.error("Analytics service error", ex);
		}
	}

	/**
	 * Returns the start of the hit body: v, tid, cid, av, an, aip=1 and ds, followed by the
	 * caller's params. Keys are appended raw and values are UTF-8 encoded, so {"sc":"end"} adds
	 * "&sc=end". Callers append t and their own fields after this.
	 */
	private StringBuilder getCommonStringBuilder(Map<String, String> params) throws IOException {

		// The client ID is looked up on every hit, not cached.
		String cid = uiSettingsService.getPropertyString("google-analytics.cid").orElse(DEFAULT_CID_IF_UNABLE_TO_GET_FROM_PROPERTIES);

		StringBuilder stringBuilder = new StringBuilder();

		// "v" is for protocol version
		stringBuilder.append("v=").append(PROTOCOL_VERSION);

		// "tid" is for the tracking ID / web property ID
		stringBuilder.append("&tid=").append(TID);

		// "cid" is for the client ID, which anonymously identifies this installation
		stringBuilder.append("&cid=").append(cid);

		// "av" is for the application version
		stringBuilder.append("&av=").append(applicationVersion);

		// "an" is for the application name
		stringBuilder.append("&an=").append("com.ray.wing.Resorep");

		// "aip" is for forcing anonymize ip
		stringBuilder.append("&aip=").append(1);

		// "ds" is for the data source
		stringBuilder.append("&ds=").append("desktop_application");

		// Additional URL-encoded parameters
		for (Map.Entry<String, String> param : params.entrySet()) {
			stringBuilder.append("&").append(param.getKey()).append("=").append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return stringBuilder;
	}

	/**
	 * Appends z with a fresh random UUID, so no two hit bodies are identical, and posts the body
	 * with a new RestTemplate each time. The response is ignored. An HTTP or connection error is
	 * thrown to the calling method's catch block.
	 */
	private void sendToAnalyticsEndpoint(StringBuilder stringBuilder) {
		stringBuilder.append("&z=").append(UUID.randomUUID());

		RestTemplate restTemplate = new RestTemplate();
		// Logs the full hit body at info level, including the client ID.
		log.info(stringBuilder.toString());
		restTemplate.postForEntity(ANALYTICS_ENDPOINT_URL, stringBuilder.toString(), String.class);
	}

	/**
	 * A missing opt-out setting counts as opted in, so hits are sent by default.
	 */
	private boolean isOptedOut() throws IOException {
		return uiSettingsService.getPropertyBoolean("google-analytics.opt-out").orElse(false);
	}
}
