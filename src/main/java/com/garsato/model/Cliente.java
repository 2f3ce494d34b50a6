/*
 * Pessoa subclass that adds only a ClienteTipo field, with a plain getter and setter.
 */
package com.garsato.model;

public class Cliente extends Pessoa {
	private static final long serialVersionUID = -8204391964448267728L;
	private ClienteTipo tipo;

	public ClienteTipo getTipo() {
		return tipo;
	}

	public void setTipo(ClienteTipo tipo) {
		this.tipo = tipo;
	}
}
