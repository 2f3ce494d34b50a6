/*
 * Read-only chip number; with no setter it is filled reflectively, e.g. by Gson.
 */
package com.garsato.model;

public class Chip {
	private String numero;

	public String getNumero() {
		return numero;
	}
}
