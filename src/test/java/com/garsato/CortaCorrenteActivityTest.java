/*
 * Tests the remote block/unblock screen. It logs in first, then drives the two buttons and checks
 * the reply text, the colors and the command body the server received. It also covers the messages
 * for no reply, a failed request, a vehicle without blocking, and no selected vehicle.
 */
package com.garsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.garsato.model.Veiculo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CortaCorrenteActivityTest extends AppTest {

	/**
	 * Waiting for login to start its next screen guarantees the session is filled before the
	 * screen under test is created.
	 */
	private CortaCorrenteActivity abre(String usuario, String senha) throws Exception {
		awaitStarted(entra(usuario, senha));
		return Robolectric.buildActivity(CortaCorrenteActivity.class).setup().get();
	}

	/**
	 * The cast assumes the screen sets a plain color as the reply background.
	 */
	private static int fundo(CortaCorrenteActivity tela) {
		return ((ColorDrawable) tela.tvRetorno.getBackground()).getColor();
	}

	@Test
	public void blockAndUnblockSendTheCommandAndShowTheReply() throws Exception {
		CortaCorrenteActivity tela = abre("maria", "1234");
		tela.btBloquear.performClick();
		await(() -> tela.tvRetorno.getText().length() > 0);
		assertEquals("Comando BLOQUEIO recebido pelo veículo ABC-1234", tela.tvRetorno.getText().toString());
		assertEquals(Color.RED, fundo(tela));
		assertEquals(Color.WHITE, tela.tvRetorno.getCurrentTextColor());
		JsonObject sms = server.comandos.get(0);
		assertEquals("+5511912345678", sms.get("celular").getAsString());
		assertEquals("359710000000001", sms.get("imei").getAsString());
		assertEquals("ESPERANDO_SOCKET", sms.get("status").getAsString());
		// The timestamp must travel as text in yyyy-MM-dd HH:mm:ss form.
		assertTrue(sms.get("dataUltimaAtualizacao").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		tela.btDesbloquear.performClick();
		await(() -> tela.tvRetorno.getText().toString().contains("DESBLOQUEIO"));
		assertEquals(Color.GREEN, fundo(tela));
		assertEquals(Color.BLACK, tela.tvRetorno.getCurrentTextColor());
	}

	@Test
	public void noReplyAndNetworkErrorsAreReported() throws Exception {
		CortaCorrenteActivity tela = abre("maria", "1234");
		// This vehicle has comBloqueio true, so the command is sent; for it the test expects the
		// retry message instead of a confirmation.
		MyApplication.setVeiculo(new Gson().fromJson("{placa:'ZZZ-0000',equipamento:{imei:'1',comBloqueio:true,"
				+ "chip:{numero:'11 1'}}}", Veiculo.class));
		tela.btBloquear.performClick();
		assertEquals("Tente novamente!", awaitMessage());

		// With the server stopped, the request fails, and the screen reports the command as sent
		// but unconfirmed.
		server.stop();
		tela.btDesbloquear.performClick();
		assertEquals("Comando enviado! Verifique se seu veículo foi desbloqueado", awaitMessage());
	}

	@Test
	public void noRelayOrNoVehicleSendsNothing() throws Exception {
		CortaCorrenteActivity tela = abre("joao", "4321");
		// This login's second vehicle is expected to lack blocking; the two texts differ only in
		// accents.
		MyApplication.setVeiculo(MyApplication.getVeiculos().get(1));
		tela.btBloquear.performClick();
		assertTrue(awaitMessage().startsWith("O corta-corrente nao foi instalado no seu veiculo."));
		tela.btDesbloquear.performClick();
		assertTrue(awaitMessage().startsWith("O corta-corrente não foi instalado no seu veículo."));

		MyApplication.setVeiculo(null);
		tela.btBloquear.performClick();
		assertEquals("É necessário primeiro selecionar um veículo para enviar o comando!", awaitMessage());
		// None of the refused clicks may reach the server.
		assertEquals(0, server.comandos.size());
	}
}
