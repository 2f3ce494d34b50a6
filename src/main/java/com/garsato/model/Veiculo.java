/*
 * Read-only vehicle with id, plate, make-model text, Cor and Equipamento; the history header joins
 * make-model and plate.
 */
package com.garsato.model;

public class Veiculo {
	private Long id;
	private String placa;
	private String marcaModelo;
	private Cor cor;
	private Equipamento equipamento;

	public Long getId() {
		return id;
	}

	public String getPlaca() {
		return placa;
	}

	public String getMarcaModelo() {
		return marcaModelo;
	}

	public Cor getCor() {
		return cor;
	}

	public Equipamento getEquipamento() {
		return equipamento;
	}
}
