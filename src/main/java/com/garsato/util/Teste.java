/*
 * Prints what MyPasswordEncrypt.md5ApacheCommonsCodec returns for "1234" to standard output.
 */
package com.garsato.util;

public class Teste {
	
	public static void main(String[] args){
		System.out.println(MyPasswordEncrypt.md5ApacheCommonsCodec("1234"));
	}

}
