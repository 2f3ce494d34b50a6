/*
 * Three categories, each with a descricao label; toString returns name() rather than descricao, so
 * VEICULO prints without the accent its descricao has.
 */
package com.garsato.model;

public enum DespesaFrotaCategoria {
	MOTORISTA("MOTORISTA"),
	VEICULO("VEÍCULO"),
	VIAGEM("VIAGEM");
	
	private String descricao;

	public String getDescricao() {
		return descricao;
	}

	DespesaFrotaCategoria(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
	public String toString() {
		return this.name();
	}
}
