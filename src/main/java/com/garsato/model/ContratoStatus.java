/*
 * Four status constants, ATIVO, SUSPENSO, ENCERRADO and CANCELADO, with no attached data.
 */
package com.garsato.model;

public enum ContratoStatus {
	ATIVO,
	SUSPENSO,
	ENCERRADO,
	CANCELADO
}
