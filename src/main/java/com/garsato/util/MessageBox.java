/*
 * Shows a modal alert with the message and an OK button that only dismisses it;
 * AppTest.awaitMessage reads these dialogs.
 */
package com.garsato.util;

import android.app.AlertDialog;
import android.content.Context;

public class MessageBox {

	public static void messageBox(Context context, String mensagem) {
		new AlertDialog.Builder(context).setMessage(mensagem).setPositiveButton("OK", null).show();
	}
}
