/*
 * Two status constants, ATIVO and INATIVO, with no attached data.
 */
package com.garsato.model;

public enum VeiculoStatus {
	ATIVO,
	INATIVO
}
