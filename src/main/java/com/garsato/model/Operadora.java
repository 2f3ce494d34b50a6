/*
 * Ten constants, including TODAS and several LINK_ variants, with no attached data.
 */
package com.garsato.model;

public enum Operadora {
	CLARO,
	OI,
	TIM,
	VIVO,
	TODAS,
	LINK_CLARO,
	LINK_TIM,
	LINK_VIVO,
	VODAFONE,
	TRANSMEET_VIVO
}
