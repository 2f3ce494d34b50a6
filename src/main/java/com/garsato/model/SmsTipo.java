/*
 * Six type constants, from BLOQUEIO to DNS, with no attached data.
 */
package com.garsato.model;

public enum SmsTipo {
	BLOQUEIO, 
	DESBLOQUEIO, 
	REINICIAR, 
	CHECAR, 
	AVISO, 
	DNS
}
