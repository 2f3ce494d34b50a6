/*
 * Starts TelaInicial under Robolectric and checks its version label, then waits for it to start
 * LoginActivity and for the server to have recorded one registration.
 */
package com.garsato;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TelaInicialTest extends AppTest {

	@Test
	public void startShowsVersionRegistersTokenAndOpensLoginAfterThreeSeconds() throws Exception {
		TelaInicial tela = Robolectric.buildActivity(TelaInicial.class).setup().get();
		assertEquals("Versão 1.0", ((TextView) tela.findViewById(R.id.tvVersao)).getText().toString());

		Intent login = awaitStarted(tela);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		await(() -> server.firebases.size() == 1);
	}
}
