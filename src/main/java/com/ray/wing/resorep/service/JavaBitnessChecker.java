/*
 * Reports a 32-bit JVM from sun.arch.data.model; if the property is unset, the result is false.
 */
package com.ray.wing.resorep.service;

import org.springframework.stereotype.Component;

@Component
public class JavaBitnessChecker {

	public boolean is32BitJava() {
		return "32".equals(System.getProperty("sun.arch.data.model"));
	}
}
