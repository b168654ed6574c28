/*
 * Serializable wrapper around one mutable string, read with getValue and replaced with setValue.
 */
package com.quavirio.model;

import java.io.Serializable;

public final class Token implements Serializable {
	String value;

	public Token(String value) {
		this.value = value;
	}

	public final String getValue() {
		return this.value;
	}

	public final void setValue(String value) {
		this.value = value;
	}
}
