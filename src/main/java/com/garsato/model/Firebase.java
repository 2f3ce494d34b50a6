/*
 * Write-only record pairing a device serial and token with a Usuario; the login test expects one
 * posted with usuario set.
 */
package com.garsato.model;

public class Firebase {
	private String serial;
	private String token;
	private Usuario usuario;

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
