/*
 * Each screen is built from the intent that login started, so session state such as the vehicle
 * list is already set. Lists are inspected only after AppTest.lista sees the expected first row,
 * because results arrive asynchronously on the main looper. Navigation is checked through the
 * class name of the next started intent and the values left in MyApplication.
 */
package com.garsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Client search, vehicle list, the call dialog and the login guard. */
public class ListasTest extends AppTest {

	/**
	 * Used to assert which screen an intent targets.
	 */
	private static String nomeDaClasse(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/**
	 * Results arrive later, so callers await either a message or the list.
	 */
	private static void pesquisa(ClientesActivity tela, String nome) {
		tela.etPesquisarCliente.setText(nome);
		tela.btPesquisarCliente.performClick();
	}

	@Test
	public void clientSearchFindsByNameWithoutAccentsAndOpensTheClientsVehicles() throws Exception {
		ClientesActivity tela = Robolectric.buildActivity(ClientesActivity.class, awaitStarted(entra("admin", "1234"))).setup().get();
		// Fewer than three letters is refused with a message.
		pesquisa(tela, "jo");
		assertEquals("Parâmetro deve ter ao menos 3 letras", awaitMessage());
		pesquisa(tela, "xyz");
		assertEquals("Sem clientes para o parâmetro!", awaitMessage());

		// An accented query is expected to match exactly one client; item1 holds the name and
		// item2 the formatted CPF.
		pesquisa(tela, "joão");
		ListView lv = lista(tela.lvClientes, "João Pereira");
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("João Pereira", ((TextView) lv.getChildAt(0).findViewById(R.id.item1)).getText().toString());
		assertEquals("529.982.247-25", ((TextView) lv.getChildAt(0).findViewById(R.id.item2)).getText().toString());
		// A client with two vehicles opens the vehicle list and loads both vehicles into the
		// session.
		shadowOf(lv).performItemClick(0);
		assertEquals(VeiculosActivity.class.getName(), nomeDaClasse(awaitStarted(tela)));
		assertEquals(2, MyApplication.getVeiculos().size());

		// Uppercase input matches too; a client with one vehicle goes straight to the map with
		// that vehicle selected.
		pesquisa(tela, "SOUZA");
		shadowOf(lista(tela.lvClientes, "Maria Souza")).performItemClick(0);
		assertEquals(MapsActivity.class.getName(), nomeDaClasse(awaitStarted(tela)));
		assertEquals("ABC-1234", MyApplication.getVeiculo().getPlaca());

		// A client with no active vehicle gets a message, and no screen is started.
		pesquisa(tela, "julia");
		shadowOf(lista(tela.lvClientes, "Ana Júlia Costa")).performItemClick(0);
		assertEquals("Usuário não possui veículo ativo!", awaitMessage());
		assertNull(shadowOf(tela).getNextStartedActivity());

		// An empty array is reported like no match, but the previous rows stay clickable, so
		// tapping row 0 still selects the last client shown.
		respondeVazio();
		pesquisa(tela, "souza");
		assertEquals("Sem clientes para o parâmetro!", awaitMessage());
		shadowOf(tela.lvClientes).performItemClick(0);
		assertEquals("Ana Júlia Costa", MyApplication.getCliente().getNome());
	}

	@Test
	public void vehicleListShowsEachVehicleAndTappingOneOpensTheMap() throws Exception {
		VeiculosActivity tela = Robolectric.buildActivity(VeiculosActivity.class, awaitStarted(entra("joao", "4321"))).setup().get();
		ListView lv = lista(tela.lvVeiculos, "DEF-5678");
		// Row 1 shows the second vehicle's plate, make-model, color and the drawable from
		// Util.getFigura.
		View linha = lv.getChildAt(1);
		assertEquals("GHI-9012", ((TextView) linha.findViewById(R.id.item1)).getText().toString());
		assertEquals("Honda CG 160", ((TextView) linha.findViewById(R.id.item2)).getText().toString());
		assertEquals("Vermelha", ((TextView) linha.findViewById(R.id.item3)).getText().toString());
		assertEquals(R.drawable.veiculo, shadowOf(((android.widget.ImageView) linha.findViewById(R.id.movelIcon))
				.getDrawable()).getCreatedFromResId());

		shadowOf(lv).performItemClick(1);
		assertEquals(MapsActivity.class.getName(), nomeDaClasse(awaitStarted(tela)));
		assertEquals("GHI-9012", MyApplication.getVeiculo().getPlaca());
	}

	@Test
	public void callDialogOpensWithItsNumberRowsHiddenAndFecharRemovesIt() throws Exception {
		VeiculosActivity tela = Robolectric.buildActivity(VeiculosActivity.class, awaitStarted(entra("joao", "4321"))).setup().get();
		// The ligar item opens a managed dialog under DIALOG_CALL with its number rows hidden;
		// Fechar must remove it from the managed set, not just hide it.
		shadowOf(tela).clickMenuItem(R.id.ligar);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(true, dialog.isShowing());
		for (int id : new int[] { R.id.lyCall01, R.id.lyCall02, R.id.lyCall03 })
			assertEquals(View.GONE, dialog.findViewById(id).getVisibility());
		assertEquals(dialog, shadowOf(tela).getDialogById(VeiculosActivity.DIALOG_CALL));
		dialog.findViewById(R.id.btFechar).performClick();
		assertNull(shadowOf(tela).getDialogById(VeiculosActivity.DIALOG_CALL));
	}

	@Test
	public void screensResumedWithNobodyLoggedInOpenLogin() {
		// Each screen is built with nobody logged in and is expected to start LoginActivity on its
		// own.
		for (Class<? extends LoginRedirectActivity> tela : java.util.Arrays.asList(VeiculosActivity.class,
				ClientesActivity.class, CortaCorrenteActivity.class)) {
			LoginRedirectActivity a = Robolectric.buildActivity(tela).setup().get();
			assertEquals(LoginActivity.class.getName(), nomeDaClasse(shadowOf(a).getNextStartedActivity()));
		}
	}
}
