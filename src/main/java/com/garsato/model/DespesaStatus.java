/*
 * Two status constants, PAGA and PENDENTE, with no attached data.
 */
package com.garsato.model;

public enum DespesaStatus {
	PAGA, PENDENTE
}
