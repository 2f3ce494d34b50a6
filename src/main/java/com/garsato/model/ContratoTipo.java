/*
 * Three type constants, COMODATO, AQUISICAO and VISITANTE, with no attached data.
 */
package com.garsato.model;

public enum ContratoTipo {
	COMODATO,
	AQUISICAO,
	VISITANTE
}
