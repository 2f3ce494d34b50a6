/*
 * Fixed set of ten CNH category constants, both single letters and combinations.
 */
package com.garsato.model;

public enum CategoriaCnh {
	A,
	B,
	C,
	D,
	E,
	AB,
	AC,
	AD,
	AE,
	ACC;
}
