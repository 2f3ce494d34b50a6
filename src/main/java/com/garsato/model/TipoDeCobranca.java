/*
 * Two constants, COM_REGISTRO and SEM_REGISTRO, with no attached data.
 */
package com.garsato.model;

public enum TipoDeCobranca {
	COM_REGISTRO,
	SEM_REGISTRO
}
