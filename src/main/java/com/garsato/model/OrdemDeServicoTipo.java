/*
 * Four types, each with an accented descricao label; toString returns name(), so string conversion
 * gives INSTALACAO, for example, not its descricao.
 */
package com.garsato.model;

public enum OrdemDeServicoTipo {
	COBRANCA("Cobrança"),
	INSTALACAO("Instalação Rastreador"),
	RETIRADA("Retirada de Rastreador"),
	MANUTENCAO("Manutenção de Rastreador");
	
	private String descricao;

	public String getDescricao() {
		return descricao;
	}

	OrdemDeServicoTipo(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
	public String toString() {
		return this.name();
	}
}
