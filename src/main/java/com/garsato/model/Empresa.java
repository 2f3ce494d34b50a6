/*
 * Mutable company name; the tests expect the map drawer header to show it.
 */
package com.garsato.model;

public class Empresa {
	private String nome;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
