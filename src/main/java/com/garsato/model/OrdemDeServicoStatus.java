/*
 * Two status constants, FECHADA and CANCELADA, with no attached data.
 */
package com.garsato.model;

public enum OrdemDeServicoStatus {
	FECHADA, CANCELADA
}
