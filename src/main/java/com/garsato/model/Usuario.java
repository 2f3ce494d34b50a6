/*
 * Read-only account record linking active status, stored password, Perfil and the owning Pessoa.
 */
package com.garsato.model;

public class Usuario {
	private AtivoInativo status;
	private String senha;
	private Perfil perfil;
	private Pessoa pessoa;

	public AtivoInativo getStatus() {
		return status;
	}

	public String getSenha() {
		return senha;
	}

	public Perfil getPerfil() {
		return perfil;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}
}
