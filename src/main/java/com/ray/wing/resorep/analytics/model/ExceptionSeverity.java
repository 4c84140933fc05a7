/*
 * Severity of a reported exception: FATAL is sent synchronously with exf=1 and sc=end, NON_FATAL
 * asynchronously with exf=0.
 */
package com.ray.wing.resorep.analytics.model;

public enum ExceptionSeverity {

	FATAL,
	NON_FATAL
}
