/*
 * Read-only device data for a vehicle: IMEI, whether blocking is available, and its Chip.
 */
package com.garsato.model;

public class Equipamento {
	private String imei;
	private boolean comBloqueio;
	private Chip chip;

	public String getImei() {
		return imei;
	}

	public boolean isComBloqueio() {
		return comBloqueio;
	}

	public Chip getChip() {
		return chip;
	}
}
