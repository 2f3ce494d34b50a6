package com.garsato.util;

public class Criptografa {

	/**
	 * The hex MD5 of the text, as the server stores passwords.
	 */
	public static String calculaHash(String texto) {
		return MyPasswordEncrypt.md5ApacheCommonsCodec(texto);
	}
}
