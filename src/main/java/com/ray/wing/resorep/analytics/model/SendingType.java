/*
 * Tells AnalyticsServiceImpl whether to send an Event on the caller's thread (SYNC) or through the
 * @Async client method (ASYNC).
 */
package com.ray.wing.resorep.analytics.model;

public enum SendingType {

	ASYNC,
	SYNC
}
