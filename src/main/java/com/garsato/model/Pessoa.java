/*
 * Serializable, read-only person record with id, name, CPF and Empresa; the fixed serialVersionUID
 * keeps serialized forms compatible when the class changes.
 */
package com.garsato.model;

import java.io.Serializable;

public class Pessoa implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String nome;
	private String cpf;
	private Empresa empresa;

	public Long getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}

	public String getCpf() {
		return cpf;
	}

	public Empresa getEmpresa() {
		return empresa;
	}
}
