/*
 * Read-only color description; with no setter it is filled reflectively.
 */
package com.garsato.model;

public class Cor {
	private String descricao;

	public String getDescricao() {
		return descricao;
	}
}
