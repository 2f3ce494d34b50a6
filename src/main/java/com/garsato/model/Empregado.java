/*
 * Pessoa subclass whose only added behaviour is a toString that returns getNome().
 */
package com.garsato.model;

public class Empregado extends Pessoa {
	private static final long serialVersionUID = -1472169364362715694L;

	@Override
	public String toString() {
		return getNome();
	}
}
