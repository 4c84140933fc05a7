/*
 * Tests UpdateService against pages assigned to the page field inherited from ApplicationTestBase.
 * The service must read the version that follows the phrase in the page, and report a newer
 * version only when it is above the one passed in.
 */
package com.ray.wing.resorep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ray.wing.resorep.exception.UpdateException;
import com.ray.wing.resorep.service.UpdateService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class UpdateServiceTest extends ApplicationTestBase {

	@Autowired
	private UpdateService updateService;

	@Test
	void findsANewerVersionOnTheWebSite() throws Exception {
		page = "<html><body><h1>Downloads</h1><p>Latest Resorep version is 1.8.0</p></body></html>";

		assertEquals("1.8.0", updateService.getNewVersionString());
		assertTrue(updateService.isNewVersionAvailable("1.7.0"));
		assertFalse(updateService.isNewVersionAvailable("1.8.0"));

		// The next two assertions need a numeric comparison of each part: 10 beats 9 in the middle
		// part, though as plain text "1.10.0" sorts before "1.9.0".
		page = "<p>Latest Resorep version is 1.10.0</p>";
		assertTrue(updateService.isNewVersionAvailable("1.9.0"));
		assertFalse(updateService.isNewVersionAvailable("1.10.1"));
	}

	@Test
	void aPageWithoutTheVersionFails() {
		page = "<html><body><p>Under maintenance</p></body></html>";

		// With no version phrase on the page, the service must throw UpdateException instead of
		// returning a value.
		assertThrows(UpdateException.class, () -> updateService.getNewVersionString());
	}
}
