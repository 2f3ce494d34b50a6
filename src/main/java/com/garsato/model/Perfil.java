/*
 * Read-only profile description attached to a Usuario.
 */
package com.garsato.model;

public class Perfil {
	private String descricao;

	public String getDescricao() {
		return descricao;
	}
}
