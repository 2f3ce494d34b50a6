/*
 * Command message for a vehicle's device. The caller fills phone number, IMEI, type, status and
 * timestamp through setters, and the reply text is read back through getMensagem. The block test
 * expects these fields in the request body, with status ESPERANDO_SOCKET.
 */
package com.garsato.model;

import java.util.Date;

public class Sms {
	private String celular;
	private String imei;
	private SmsTipo tipo;
	private SmsStatus status;
	private Date dataUltimaAtualizacao;
	private String mensagem;

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public SmsTipo getTipo() {
		return tipo;
	}

	public void setTipo(SmsTipo tipo) {
		this.tipo = tipo;
	}

	public void setStatus(SmsStatus status) {
		this.status = status;
	}

	public void setDataUltimaAtualizacao(Date dataUltimaAtualizacao) {
		this.dataUltimaAtualizacao = dataUltimaAtualizacao;
	}

	public String getMensagem() {
		return mensagem;
	}
}
