/*
 * Four type constants, declared in a fixed order that sets their ordinals.
 */
package com.garsato.model;

public enum LancamentoTipo {
	RECEBIMENTO_DE_CLIENTE,
	DEVOLUCAO_DE_DINHEIRO,
	GASTO_DE_MATERIAL,
	VALE
}
