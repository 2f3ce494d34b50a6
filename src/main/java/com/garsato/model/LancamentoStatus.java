/*
 * Two status constants, ATIVO and CANCELADO, with no attached data.
 */
package com.garsato.model;

public enum LancamentoStatus {
	ATIVO, CANCELADO
}
