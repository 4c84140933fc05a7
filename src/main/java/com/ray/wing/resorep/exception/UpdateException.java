/*
 * A checked exception that carries only a message; UpdateService's version checks declare it.
 */
package com.ray.wing.resorep.exception;

public class UpdateException extends Exception {

	private static final long serialVersionUID = 1L;

	public UpdateException(String message) {
		super(message);
	}
}
