/*
 * Checks that a started context holds MainWindow and a proxied AnalyticsClient, and that the
 * analytics client id stays the same when a second context starts on the same stored settings.
 */
package com.ray.wing.resorep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ray.wing.resorep.analytics.service.AnalyticsClient;
import com.ray.wing.resorep.forms.MainWindow;
import com.ray.wing.resorep.service.UiSettingsService;

import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

class ApplicationTest extends ApplicationTestBase {

	@Autowired
	private ApplicationContext context;
	@Autowired
	private UiSettingsService uiSettingsService;

	@Test
	void startsWithTheMainWindowAndKeepsTheCidAcrossStarts() throws IOException {
		assertNotNull(context.getBean(MainWindow.class));
		// The async analytics methods leave the caller's thread only through a proxy.
		assertTrue(AopUtils.isAopProxy(context.getBean(AnalyticsClient.class)));

		String cid = uiSettingsService.getPropertyString("google-analytics.cid").get();
		// The second context reads the settings the first one stored; try-with-resources closes
		// it, so it does not outlive the test.
		try (ConfigurableApplicationContext again = startAgain()) {
			assertEquals(cid, again.getBean(UiSettingsService.class).getPropertyString("google-analytics.cid").get());
		}
	}
}
