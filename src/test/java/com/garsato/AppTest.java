package com.garsato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.garsato.stub.RestServerStub;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs the app in Robolectric against the stand-in REST server, with an empty session. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected RestServerStub server;
	private HttpServer vazio;

	@Before
	public void startServer() throws Exception {
		server = new RestServerStub();
		MyApplication.restServer = server.url();
		Field queue = MyApplication.class.getDeclaredField("queue");
		queue.setAccessible(true);
		if (queue.get(null) != null) ((RequestQueue) queue.get(null)).stop();
		queue.set(null, null);
		MyApplication.setUsuarioLogado(null);
		MyApplication.setVeiculos(null);
		MyApplication.setVeiculo(null);
		MyApplication.setCliente(null);
		MyApplication.setModoRastreamento(true);
	}

	@After
	public void stopServer() {
		server.stop();
		if (vazio != null) vazio.stop(0);
	}

	/** Points the app at a server that answers every call with an empty array. */
	protected void respondeVazio() throws IOException {
		vazio = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		vazio.createContext("/", troca -> {
			troca.sendResponseHeaders(200, 2);
			try (OutputStream os = troca.getResponseBody()) {
				os.write("[]".getBytes());
			}
		});
		vazio.start();
		MyApplication.restServer = "http://127.0.0.1:" + vazio.getAddress().getPort() + "/";
	}

	/** Fills in the login screen and taps Entrar. */
	protected static LoginActivity entra(String usuario, String senha) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.etCpf.setText(usuario);
		login.etSenha.setText(senha);
		login.btEntrar.performClick();
		return login;
	}

	/** Runs the main looper until the condition holds (Volley answers on it), 10 s at most. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Waits for the list to be filled with rows, the first one named primeiro. */
	protected static ListView lista(ListView lv, String primeiro) throws Exception {
		await(() -> lv.getAdapter() != null && ((Map<?, ?>) lv.getAdapter().getItem(0)).get("col_1").equals(primeiro));
		shadowOf(lv).populateItems();
		return lv;
	}

	/** Waits for the activity to start another one and returns the intent. */
	protected static Intent awaitStarted(Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Waits for a MessageBox (not a progress dialog) and returns its text. */
	protected static String awaitMessage() throws Exception {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		String texto = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		ShadowAlertDialog.reset();
		return texto;
	}
}
