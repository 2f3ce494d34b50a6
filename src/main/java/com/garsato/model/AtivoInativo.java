/*
 * Two-state active/inactive flag, read through Usuario.getStatus.
 */
package com.garsato.model;

public enum AtivoInativo {
	ATIVO, INATIVO
}
