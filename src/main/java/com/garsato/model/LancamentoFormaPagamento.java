/*
 * Three constants, DINHEIRO, CARTAO and CHEQUE, with no attached data.
 */
package com.garsato.model;

public enum LancamentoFormaPagamento {
	DINHEIRO,
	CARTAO,
	CHEQUE
}
