/*
 * Two-value enum holding GERADO and PENDENTE; the declaration order sets their ordinals.
 */
package com.garsato.model;

public enum ContratoGeraCarne {
	GERADO, PENDENTE
}
