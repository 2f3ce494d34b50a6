/*
 * Fifteen equipment type constants, each given a readable descricao by the constructor.
 */
package com.garsato.model;

public enum EquipamentoTipo {
	CRX1("Concox CRX-1"),
	CRXN("Concox CRX-New"),
	GT06("Concox GT-06"),
	GT06N("Concox GT-06N"),
	TR02("Concox TR-02"),
	SPOT_TRACE("GS Spot Trace"),
	ST350_LC2("Suntech ST350-LC2"),
	ST350_LC4("Suntech ST350-LC1"),
	ST940("Suntech ST940"),
	XT009("Xexum XT-009"),
	GT06B("GT-06 'Fake'"),
	GT06C("GT-06 'Accurate'"),
	JV200("JV-200"),
	TK06("TK-06"),
	TK103("TK-103");

	private String descricao;

	EquipamentoTipo(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * Each enum constant is a single shared instance, so changing descricao here changes it for
	 * every user of that constant until the JVM exits.
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
