package com.melnevo.core.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Tests the version job through {@link EMelnevoVersion}. */
class EMelnevoVersionTest {

	/** The current version is the last, only a zero patch is dropped, and the metric rises. */
	@Test
	void versionsAreOrderedAndPrinted() {
		EMelnevoVersion[] versions = EMelnevoVersion.values();
		// New versions must be appended last, since CURRENT_VERSION is checked against the final
		// constant.
		assertEquals(versions[versions.length - 1], EMelnevoVersion.CURRENT_VERSION);
		assertEquals("1.0", EMelnevoVersion.VERSION_1_0_0.toString());
		assertEquals("3.6.1", EMelnevoVersion.VERSION_3_6_1.toString());
		// Strictly rising metrics mean declaration order must match version order.
		for (int i = 1; i < versions.length; i++) {
			assertTrue(versions[i - 1].toMetric() < versions[i].toMetric(), versions[i].toString());
		}
	}
}
