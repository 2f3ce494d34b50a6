/*
 * Eleven model constants; several names also appear in EquipamentoTipo, but the two enums are
 * distinct types.
 */
package com.garsato.model;

public enum ModeloRastreador {
	GT06,
	H08,
	TK103A2,
	GT06B, 
	XT009, 
	GT06N, 
	GT06B2, 
	TR02, 
	CRX1, 
	JV200, 
	TK06;
}
