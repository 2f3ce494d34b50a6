/*
 * Holds constants and a little static session state: ambiente picks one of four environment codes,
 * the POS_ constants are consecutive codes 0 to 5, the DIALOG_ values are dialog ids, and
 * fromOutraPagina and spinnerPosition are shared through static accessors.
 */
package com.garsato;

public class Sessao {
	
	/**
	 * Fixed at compile time to CELULAR_TO_BASE_LOCAL (3). It must be one of the four codes below;
	 * referring to a constant declared later is legal because it is a compile-time constant.
	 */
	public static final int ambiente = Sessao.CELULAR_TO_BASE_LOCAL;
	
	public static final int COMPUTADOR__TO_BASE_LOCAL = 1;
	public static final int COMPUTADOR_TO_PRODUCAO = 2;
	public static final int CELULAR_TO_BASE_LOCAL = 3;
	public static final int CELULAR_TO_PRODUCAO = 4;
	private static String serial;
	
	public static final int DIALOG_SOBRE = 1;

	static boolean fromOutraPagina;
	
	public final static int POS_NULL = 0;
	public final static int POS_ULTIMA_LOCALIZACAO = 1;
	public final static int POS_HISTORICO = 2;
	public final static int POS_CORTE = 3;
	public final static int POS_CERCA = 4;
	public final static int POS_TROCA = 5;
	
	/**
	 * VeiculosActivity uses its own DIALOG_CALL = 5, which is a different id from this one.
	 */
	public static final int DIALOG_CALL_EMERGENCY = 6;
	
	static int spinnerPosition ;

	
	public static boolean isFromOutraPagina() {
		return fromOutraPagina;
	}

	public static void setFromOutraPagina(boolean fromOutraPagina) {
		Sessao.fromOutraPagina = fromOutraPagina;
	}
	
	public static int getSpinnerPosition() {
		return spinnerPosition;
	}

	public static void setSpinnerPosition(int spinnerPosition) {
		Sessao.spinnerPosition = spinnerPosition;
	}

}
