/*
 * Checks, through the local collector in ApplicationTestBase, three things: a start event is
 * posted with the stored client id, the program version and a session start; once the opt-out is
 * set no exit hit is found; and a collector error does not reach the caller.
 */
package com.ray.wing.resorep;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ray.wing.resorep.analytics.model.Event;
import com.ray.wing.resorep.analytics.model.ExceptionSeverity;
import com.ray.wing.resorep.analytics.service.AnalyticsService;
import com.ray.wing.resorep.service.UiSettingsService;

import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AnalyticsTest extends ApplicationTestBase {

	@Autowired
	private AnalyticsService analyticsService;
	@Autowired
	private UiSettingsService uiSettingsService;

	@Test
	void sendsTheStartHitAndNothingOnceOptedOut() throws Exception {
		analyticsService.sendEvent(Event.APPLICATION_START);

		// The hit is sent asynchronously, so the test polls for it instead of reading it at once.
		String hit = awaitPost("&ea=start");
		// The '&' on both sides stops a longer value that merely contains the id from passing.
		assertTrue(hit.contains("&cid=" + uiSettingsService.getPropertyString("google-analytics.cid").get() + "&"));
		assertTrue(hit.contains("&av=1.7.0&"));
		assertTrue(hit.contains("&sc=start&"));

		uiSettingsService.setPropertyBoolean("google-analytics.opt-out", true);
		try {
			analyticsService.sendEvent(Event.APPLICATION_EXIT_NORMAL);
			assertFalse(posts.stream().anyMatch(post -> post.contains("&ea=exit_normal")));
		} finally {
			// Restored in finally, so later tests that share the stored settings still send hits.
			uiSettingsService.setPropertyBoolean("google-analytics.opt-out", false);
		}
	}

	@Test
	void aFailingCollectorDoesNotReachTheCaller() {
		// The collector answers 500 to every POST for this test only; the finally block sets it
		// back to 200.
		postStatus = 500;
		try {
			assertDoesNotThrow(() -> analyticsService.sendException(new IOException(), ExceptionSeverity.FATAL));
		} finally {
			postStatus = 200;
		}
	}
}
