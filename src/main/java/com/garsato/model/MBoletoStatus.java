/*
 * Five status constants, EMITIDO through PROTESTADO, with no attached data.
 */
package com.garsato.model;

public enum MBoletoStatus {
	EMITIDO,
	VENCIDO,
	PAGAMENTO_EFETUADO,
	CANCELADO,
	PROTESTADO
}
