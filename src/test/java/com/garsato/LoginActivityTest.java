/*
 * Tests how login chooses the next screen and fills the session, the refusal messages, and the
 * checks made before any request. It also covers the password hash, the remember-me preferences,
 * the action bar exit, cancelling the sync dialog, and response text decoding. Most cases go
 * through AppTest.entra and then idle the main looper, where responses are delivered.
 */
package com.garsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Toolbar;

import com.garsato.util.Criptografa;
import com.garsato.util.MyPasswordEncrypt;
import com.garsato.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	@Test
	public void clientWithOneVehicleLandsOnTheMapWithItSelected() throws Exception {
		// A client with one vehicle lands on the map with that vehicle and its company set; the
		// device registration is posted separately, so it is awaited on its own.
		Intent mapa = awaitStarted(entra("maria", "1234"));
		assertEquals(MapsActivity.class.getName(), mapa.getComponent().getClassName());
		assertEquals("ABC-1234", MyApplication.getVeiculo().getPlaca());
		assertEquals("Transportes Araújo", MyApplication.getEmpresa().getNome());
		await(() -> server.firebases.size() == 1);
		assertTrue(server.firebases.get(0).has("usuario"));
	}

	@Test
	public void profileAndVehicleCountChooseTheNextScreen() throws Exception {
		assertEquals(VeiculosActivity.class.getName(), awaitStarted(entra("joao", "4321")).getComponent().getClassName());
		assertEquals(2, MyApplication.getVeiculos().size());
		assertNull(MyApplication.getVeiculo());

		// Clearing the user lets a second login run in the same test; an admin goes to client
		// search with no client chosen.
		MyApplication.setUsuarioLogado(null);
		assertEquals(ClientesActivity.class.getName(), awaitStarted(entra("admin", "1234")).getComponent().getClassName());
		assertNull(MyApplication.getCliente());
		assertEquals("Transportes Araújo", MyApplication.getEmpresa().getNome());
	}

	@Test
	public void unknownInactiveAndWrongPasswordAreRefused() throws Exception {
		// Each row holds login, password and the expected toast; no case may start a screen or
		// leave a user set.
		String[][] casos = { { "ninguem", "1234", "Usuário inexistente. Tente novamente!" },
				{ "pedro", "1234", "Usuário não ativo no sistema!" },
				{ "maria", "9999", "Senha incorreta. Tente novamente!" } };
		for (String[] caso : casos) {
			// Reset so an earlier case's toast cannot satisfy this wait.
			ShadowToast.reset();
			LoginActivity login = entra(caso[0], caso[1]);
			await(() -> caso[2].equals(ShadowToast.getTextOfLatestToast()));
			assertNull(shadowOf(login).getNextStartedActivity());
			assertNull(MyApplication.getUsuarioLogado());
		}
	}

	@Test
	public void emptyFieldsLongLoginAndNoConnectivityAreCheckedBeforeAnyRequest() throws Exception {
		entra("", "1234");
		assertEquals("Digite usuario e senha para entrar no Moveltrack Mobile.", awaitMessage());
		// A 26-character login is rejected before any request.
		entra("12345678901234567890123456", "1234");
		assertEquals("Usuario Invalido!", awaitMessage());
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes Util.isOnline false.
		shadowOf(cm).setActiveNetworkInfo(null);
		entra("maria", "1234");
		assertEquals("Celular sem conectividade. Ative sua internet!", awaitMessage());
		// Sleeping and idling let any stray response run, proving none logged the user in.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(MyApplication.getUsuarioLogado());
	}

	@Test
	public void passwordHashMatchesTheServersMd5() {
		// The fixed digest pins MD5 in lowercase hex; the next line ties Criptografa to
		// MyPasswordEncrypt for accented input.
		assertEquals("81dc9bdb52d04dc20036dbd8313ed055", Criptografa.calculaHash("1234"));
		assertEquals(MyPasswordEncrypt.md5ApacheCommonsCodec("sênha"), Criptografa.calculaHash("sênha"));
	}

	@Test
	public void rememberMeSavesRestoresAndClears() {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = controller.get();
		login.etCpf.setText("maria");
		login.etSenha.setText("1234");
		login.cbLembrar.setChecked(true);
		// Running pause through destroy gives the screen its chance to save; a fresh instance must
		// restore all three fields.
		controller.pause().stop().destroy();

		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("maria", login.etCpf.getText().toString());
		assertEquals("1234", login.etSenha.getText().toString());
		assertTrue(login.cbLembrar.isChecked());

		// Unchecking clears the password field, the stored cpf and the flag at once.
		login.cbLembrar.setChecked(false);
		assertEquals("", ((EditText) login.findViewById(R.id.etSenha)).getText().toString());
		SharedPreferences prefs = login.getSharedPreferences(LoginActivity.PREFS_NAME, 0);
		assertEquals("", prefs.getString("cpf", null));
		assertFalse(prefs.getBoolean("lembrar", true));
	}

	@Test
	public void actionBarMenuSairGoesHome() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(login.getActionBar().isShowing());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The menu sits in the framework action bar Toolbar, found by its system id once the
		// looper has idled.
		Menu menu = ((Toolbar) login.getWindow().getDecorView()
				.findViewById(Resources.getSystem().getIdentifier("action_bar", "id", "android"))).getMenu();
		assertEquals("Sair", menu.findItem(R.id.menu_sair).getTitle().toString());
		assertTrue(menu.performIdentifierAction(R.id.menu_sair, 0));
		Intent home = shadowOf(login).getNextStartedActivity();
		// Sair is expected to start the home screen through an ACTION_MAIN intent.
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void cancelOnTheSyncDialogCancelsTheLogin() throws Exception {
		LoginActivity login;
		synchronized (server) { // the server answers only after the cancel
			login = entra("maria", "1234");
			((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
			assertEquals("Operação cancelada", awaitMessage());
		}
		// Once the monitor is released the delayed answer arrives, and it must be ignored.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(MyApplication.getUsuarioLogado());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void accentsSurviveTheResponseDecoding() {
		// Text already decoded is kept, and UTF-8 bytes read as Latin-1 are decoded back;
		// removerAcentos drops the combining marks that NFD splits off.
		assertEquals("João", Util.convertFromUTF8("João"));
		assertEquals("João", Util.convertFromUTF8("JoÃ£o"));
		assertEquals("joao", Util.removerAcentos("joão"));
	}
}
