/*
 * Five status constants, ESPERANDO through ESPERANDO_SOCKET, with no attached data.
 */
package com.garsato.model;

public enum SmsStatus {
	ESPERANDO,
	ENVIADO,
	RECEBIDO,
	DESCARTADO,
	ESPERANDO_SOCKET 
}
