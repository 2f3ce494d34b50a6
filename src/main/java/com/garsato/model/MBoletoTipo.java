/*
 * Three type constants, AVULSO, ENTRADA and MENSAL, with no attached data.
 */
package com.garsato.model;

public enum MBoletoTipo {
	AVULSO,
	ENTRADA,
	MENSAL
}
