/*
 * Each test logs in through AppTest.entra and builds MapsActivity from the intent the previous
 * screen started. It then waits through mapa until the map callback has run and the map holds an
 * exact marker count, because drawing follows the asynchronous location response. The map object
 * exposes markers, polylines, camera, info window adapter and map type as fields, so expectations
 * are read straight from it. Expected dates are built relative to the current day with hoje,
 * matching how the served points are dated.
 */
package com.garsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The live map, the info window, a past day's history and the drawer. */
public class MapsActivityTest extends AppTest {
	/**
	 * Kept so a test can pause and resume the same map screen later.
	 */
	private ActivityController<MapsActivity> controle;

	/**
	 * A negative veiculo means this login goes straight to the map; otherwise that row of the
	 * vehicle list is tapped, and its intent opens the map.
	 */
	private MapsActivity abreMapa(String usuario, String senha, int veiculo) throws Exception {
		Intent proxima = awaitStarted(entra(usuario, senha));
		if (veiculo >= 0) {
			VeiculosActivity lista = Robolectric.buildActivity(VeiculosActivity.class, proxima).setup().get();
			shadowOf(lista(lista.lvVeiculos, "DEF-5678")).performItemClick(veiculo);
			proxima = awaitStarted(lista);
		}
		controle = Robolectric.buildActivity(MapsActivity.class, proxima).setup();
		return controle.get();
	}

	/**
	 * The map arrives through getMapAsync, so the wait covers both the callback and the drawing
	 * that fills it.
	 */
	private static GoogleMap mapa(MapsActivity tela, int marcas) throws Exception {
		GoogleMap[] mapa = new GoogleMap[1];
		((SupportMapFragment) tela.getSupportFragmentManager().findFragmentById(R.id.maps)).getMapAsync(m -> mapa[0] = m);
		await(() -> mapa[0] != null && mapa[0].markers.size() == marcas);
		return mapa[0];
	}

	/**
	 * Today shifted by dias and formatted; e.g. -2 with dd/MM/yy gives the date two days back, as
	 * used in stop titles.
	 */
	private static String hoje(String formato, int dias) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, dias);
		return new SimpleDateFormat(formato).format(c.getTime());
	}

	@Test
	public void liveMapDrawsTheRouteAndItsMarkersAndRefreshes() throws Exception {
		MapsActivity tela = abreMapa("maria", "1234", -1);
		// Expected order of the six markers: a green default, stop P01, a red bullet at 95km/h,
		// stop P02 with a red default, one at 86km/h, and the vehicle icon last; the blue line has
		// eight points.
		GoogleMap mapa = mapa(tela, 6);
		assertEquals(Color.BLUE, mapa.polylines.get(0).getColor());
		assertEquals(8, mapa.polylines.get(0).getPoints().size());

		assertEquals(BitmapDescriptorFactory.HUE_GREEN, mapa.markers.get(0).getIcon().hue, 0);
		String antes = hoje("dd/MM/yy", -2);
		// Stop titles read as number, start and end, each in dd/MM/yy HH:mm:ss.
		assertEquals("P01: " + antes + " 14:05:00 - " + antes + " 14:20:00", mapa.markers.get(1).getTitle());
		assertEquals(R.drawable.bullet_red, mapa.markers.get(2).getIcon().resourceId);
		assertEquals("95km/h", mapa.markers.get(2).getSnippet());
		String dia = hoje("dd/MM/yy", 0);
		assertEquals("P02: " + dia + " 00:00:15 - " + dia + " 00:00:30", mapa.markers.get(3).getTitle());
		assertEquals(BitmapDescriptorFactory.HUE_RED, mapa.markers.get(3).getIcon().hue, 0);
		assertEquals("86km/h", mapa.markers.get(4).getSnippet());
		Marker ultimo = mapa.markers.get(5);
		assertEquals(R.drawable.veiculo, ultimo.getIcon().resourceId);
		assertEquals("120km/h", ultimo.getSnippet());
		assertEquals("ABC-1234 - Em " + dia + " 00:00:50", ultimo.getTitle());
		assertEquals(-23.558, mapa.cameraTarget.latitude, 1e-9);
		assertEquals(16, mapa.cameraZoom, 0);

		// Live mode titles the toolbar with today's date; the subtitle keeps only hours and
		// minutes of the last reading, so 00:00:50 shows as 00:00.
		assertEquals("Hoje, " + hoje("dd/MM/yyyy", 0), tela.toolbar.getTitle().toString());
		assertEquals("Ultima Leitura:" + dia + " 00:00", tela.toolbar.getSubtitle().toString());
		assertEquals("Fiat Uno - Placa:ABC-1234", tela.mapa_titulo.getText().toString());
		assertEquals("Maria Souza", tela.mapa_subtitulo.getText().toString());

		// Clearing the map and running the refresh task by hand must redraw the same six markers.
		mapa.clear();
		tela.task.run();
		mapa(tela, 6);
	}

	@Test
	public void infoWindowShowsTitleInRedSpeedAndAddress() throws Exception {
		MapsActivity tela = abreMapa("maria", "1234", -1);
		GoogleMap mapa = mapa(tela, 6);
		Marker ultimo = mapa.markers.get(5);
		// The adapter builds the window for a marker: a red-tinted title, the speed with a leading
		// space, and an empty second subtitle.
		View janela = mapa.infoWindowAdapter.getInfoContents(ultimo);
		TextView titulo = (TextView) janela.findViewById(R.id.txtInfoWindowTitle);
		assertEquals(ultimo.getTitle(), titulo.getText().toString());
		Spanned texto = (Spanned) titulo.getText();
		assertEquals(Color.RED, texto.getSpans(0, texto.length(), ForegroundColorSpan.class)[0].getForegroundColor());
		assertEquals(" Velocidade: 120km/h", ((TextView) janela.findViewById(R.id.txtInfoWindowEventType)).getText().toString());
		assertEquals("", ((TextView) janela.findViewById(R.id.txtInfoSubtitle2)).getText().toString());
	}

	@Test
	public void onePointGetsOnlyTheVehicleIconAndNoPointsGiveAMessage() throws Exception {
		// Row 0 for this login has a single point, drawn only as the vehicle icon at 0km/h.
		MapsActivity tela = abreMapa("joao", "4321", 0);
		GoogleMap mapa = mapa(tela, 1);
		assertEquals(R.drawable.veiculo, mapa.markers.get(0).getIcon().resourceId);
		assertEquals("0km/h", mapa.markers.get(0).getSnippet());
		assertEquals("João Pereira", tela.mapa_subtitulo.getText().toString());

		// Clearing the user allows a new login; row 1 has no points, so a message replaces the
		// drawing.
		MyApplication.setUsuarioLogado(null);
		abreMapa("joao", "4321", 1);
		assertEquals("Sem rastreamento no período!", awaitMessage());
	}

	@Test
	public void historyShowsThePickedDay() throws Exception {
		MapsActivity tela = abreMapa("maria", "1234", -1);
		mapa(tela, 6);
		((NavigationView) tela.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_historico, 0);
		assertFalse(MyApplication.isModoRastreamento());
		Intent intent = shadowOf(tela).getNextStartedActivity();
		HistoricoActivity historico = Robolectric.buildActivity(HistoricoActivity.class, intent).setup().get();
		assertEquals("Fiat Uno - Placa:ABC-1234", historico.tvVeiculo.getText().toString());

		Calendar dia = Calendar.getInstance();
		dia.add(Calendar.DAY_OF_MONTH, -2);
		// Two days back must span 00:00:00 to 23:59:59, and that day's map then holds three
		// markers and a three-point line.
		historico.dpDia.updateDate(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
		historico.btVisualizar.performClick();
		assertEquals(hoje("yyyy-MM-dd 00:00:00", -2), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(MyApplication.getInicio()));
		assertEquals(hoje("yyyy-MM-dd 23:59:59", -2), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(MyApplication.getFim()));
		MapsActivity passado = Robolectric.buildActivity(MapsActivity.class, shadowOf(historico).getNextStartedActivity()).setup().get();
		GoogleMap mapa = mapa(passado, 3);
		assertEquals(3, mapa.polylines.get(0).getPoints().size());
		assertEquals("Histórico do Dia " + hoje("dd/MM/yy", -2), passado.toolbar.getTitle().toString());

		// The following day has no points for this vehicle.
		dia.add(Calendar.DAY_OF_MONTH, 1);
		historico.dpDia.updateDate(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
		historico.btVisualizar.performClick();
		Robolectric.buildActivity(MapsActivity.class, shadowOf(historico).getNextStartedActivity()).setup();
		assertEquals("Sem rastreamento no período!", awaitMessage());

		// An empty array from the server gives the same message and starts no other screen.
		respondeVazio();
		historico.btVisualizar.performClick();
		MapsActivity vazio = Robolectric.buildActivity(MapsActivity.class, shadowOf(historico).getNextStartedActivity()).setup().get();
		assertEquals("Sem rastreamento no período!", awaitMessage());
		assertNull(shadowOf(vazio).getNextStartedActivity());
	}

	@Test
	public void drawerShowsTheCompanyAndOpensEachScreen() throws Exception {
		MapsActivity tela = abreMapa("maria", "1234", -1);
		GoogleMap mapa = mapa(tela, 6);
		NavigationView nav = (NavigationView) tela.findViewById(R.id.nav_view);
		// The header shows company and mode; a single-vehicle, non-admin login sees neither
		// Veiculos nor Clientes.
		assertEquals("Transportes Araújo", ((TextView) nav.getHeaderView(0).findViewById(R.id.title)).getText().toString());
		assertEquals("Rastreamento", ((TextView) nav.getHeaderView(0).findViewById(R.id.subtitle)).getText().toString());
		assertFalse(nav.getMenu().findItem(R.id.nav_clientes).isVisible());
		assertFalse(nav.getMenu().findItem(R.id.nav_veiculos).isVisible());

		// Hidden items still act when triggered by id, so each screen is reachable here.
		Object[][] telas = { { R.id.nav_cortacorrente, CortaCorrenteActivity.class },
				{ R.id.nav_veiculos, VeiculosActivity.class }, { R.id.nav_clientes, ClientesActivity.class } };
		for (Object[] t : telas) {
			nav.getMenu().performIdentifierAction((Integer) t[0], 0);
			assertEquals(((Class<?>) t[1]).getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
		}
		// satelite and mapa switch between the hybrid and normal map types.
		nav.getMenu().performIdentifierAction(R.id.nav_satelite, 0);
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, mapa.mapType);
		nav.getMenu().performIdentifierAction(R.id.nav_mapa, 0);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, mapa.mapType);

		// With tracking mode off across a pause and resume, Atualizar must turn tracking back on,
		// replace the timer task, redraw six markers and move the period's end past now.
		MyApplication.setModoRastreamento(false);
		controle.pause().resume();
		TimerTask parada = tela.task;
		mapa.clear();
		nav.getMenu().performIdentifierAction(R.id.nav_atualizar, 0);
		assertTrue(MyApplication.isModoRastreamento());
		assertNotSame(parada, tela.task);
		mapa(tela, 6);
		assertTrue(MyApplication.getFim().after(new Date()));

		// Sair clears the user and the vehicle and returns to login.
		nav.getMenu().performIdentifierAction(R.id.nav_sair, 0);
		assertNull(MyApplication.getUsuarioLogado());
		assertNull(MyApplication.getVeiculo());
		assertEquals(LoginActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void veiculosShowsWithSeveralVehiclesAndClientesOnlyToTheAdmin() throws Exception {
		// A login with several vehicles sees Veiculos but not Clientes; an admin opening a
		// client's map sees Clientes, the company and the client's name.
		NavigationView nav = (NavigationView) abreMapa("joao", "4321", 0).findViewById(R.id.nav_view);
		assertTrue(nav.getMenu().findItem(R.id.nav_veiculos).isVisible());
		assertFalse(nav.getMenu().findItem(R.id.nav_clientes).isVisible());

		MyApplication.setUsuarioLogado(null);
		ClientesActivity clientes = Robolectric.buildActivity(ClientesActivity.class, awaitStarted(entra("admin", "1234"))).setup().get();
		clientes.etPesquisarCliente.setText("souza");
		clientes.btPesquisarCliente.performClick();
		shadowOf(lista(clientes.lvClientes, "Maria Souza")).performItemClick(0);
		MapsActivity tela = Robolectric.buildActivity(MapsActivity.class, awaitStarted(clientes)).setup().get();
		nav = (NavigationView) tela.findViewById(R.id.nav_view);
		assertTrue(nav.getMenu().findItem(R.id.nav_clientes).isVisible());
		assertEquals("Transportes Araújo", ((TextView) nav.getHeaderView(0).findViewById(R.id.title)).getText().toString());
		assertEquals("Maria Souza", tela.mapa_subtitulo.getText().toString());
	}
}
