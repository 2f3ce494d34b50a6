/*
 * Lowercase hex MD5 of a string, via Commons Codec DigestUtils.
 */
package com.garsato.util;

import org.apache.commons.codec.digest.DigestUtils;

public class MyPasswordEncrypt {

	public static String md5ApacheCommonsCodec(String texto) {
		return DigestUtils.md5Hex(texto);
	}
}
