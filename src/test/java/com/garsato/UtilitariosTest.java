/*
 * Each test builds its subject through Robolectric on top of AppTest, whose await helper and
 * server object it uses. The token test ties three things together: a stable device UUID, the
 * service declared for Firebase's refresh action, and the JSON body that service posts to the
 * server. The progress-bar test reuses one activity for three runs, so the later runs expect the
 * count to restart with each showBar call.
 */
package com.garsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;

import com.garsato.util.DeviceUuidFactory;
import com.garsato.util.ProgressBarDownload;
import com.garsato.util.Teste;
import com.garsato.util.ValidaCpf;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Token registration, the CPF check, the hash tool and the download progress bar. */
public class UtilitariosTest extends AppTest {

	@Test
	public void tokenRefreshSendsTheSameDeviceUuidAndTheToken() throws Exception {
		String uuid = new DeviceUuidFactory(RuntimeEnvironment.getApplication()).getDeviceUuid().toString();
		// A second factory must yield the same UUID, since the server-side check below compares
		// the posted serial against the first one.
		assertEquals(uuid, new DeviceUuidFactory(RuntimeEnvironment.getApplication()).getDeviceUuid().toString());

		Intent refresh = new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH).setPackage("com.garsato");
		// Resolving through the package manager means the service must be declared in the manifest
		// for this action and package, not just exist as a class.
		assertEquals(FirebaseInstanceIDService.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentServices(refresh, 0).get(0).serviceInfo.name);
		Robolectric.buildService(FirebaseInstanceIDService.class, refresh).create().startCommand(0, 1);
		// The test waits instead of asserting at once, since the registration is not assumed to
		// reach the server before startCommand returns.
		await(() -> server.firebases.size() == 1);
		JsonObject firebase = server.firebases.get(0);
		assertEquals(uuid, firebase.get("serial").getAsString());
		assertEquals(FirebaseInstanceId.getInstance().getToken(), firebase.get("token").getAsString());
		// With Gson, has is true even for a JSON null member, so the body must leave the usuario
		// key out entirely.
		assertFalse(firebase.has("usuario"));
	}

	@Test
	public void cpfCheckDigits() {
		assertTrue(ValidaCpf.isValido("111.444.777-35"));
		assertTrue(ValidaCpf.isValido("52998224725"));
		// Each rejected number alters one check digit of an accepted one: the second check digit
		// in this formatted case, the first in the plain one below, while the empty string must
		// return false rather than throw.
		assertFalse(ValidaCpf.isValido("111.444.777-36"));
		assertFalse(ValidaCpf.isValido("52998224715"));
		assertFalse(ValidaCpf.isValido(""));
	}

	@Test
	public void hashToolPrintsTheMd5Of1234() {
		// System.out is swapped for a buffer and restored in finally, so a throwing main cannot
		// leave later tests printing into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		System.setOut(new PrintStream(saida));
		try {
			Teste.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// trim drops any trailing line break, so only the printed text itself is compared.
		assertEquals("81dc9bdb52d04dc20036dbd8313ed055", saida.toString().trim());
	}

	/**
	 * Public and static so Robolectric can instantiate it as an activity; task calls increment
	 * vezes times, letting each run choose how many steps are taken.
	 */
	public static class Download extends ProgressBarDownload {
		int vezes;

		@Override
		public void task() {
			for (int i = 0; i < vezes; i++) increment();
		}
	}

	@Test
	public void progressBarRunsTheTaskAndAdvancesByItsStep() throws Exception {
		Download tela = Robolectric.buildActivity(Download.class).setup().get();
		tela.vezes = 5;
		tela.showBar(tela);
		ProgressDialog barra = tela.progressBar;
		assertTrue(barra.isShowing());
		await(() -> !barra.isShowing());
		// After five increments the counter reads 5, yet the dialog's own progress must read 100
		// once it closes.
		assertEquals(5, tela.progressBarStatus);
		assertEquals(100, barra.getProgress());

		// With a length of 1024000, twenty increments must leave the counter at 2, not 20, so the
		// step per increment depends on the length set.
		tela.setFileLength(1024000);
		tela.vezes = 20;
		tela.showBar(tela);
		await(() -> !tela.progressBar.isShowing());
		assertEquals(2, tela.progressBarStatus);

		tela.setFileLength(0);
		tela.vezes = 100;
		tela.showBar(tela);
		// A ten-second deadline keeps a stalled task from hanging the test; the loop checks every
		// 5 ms and goes on to the assertion even if the deadline passes first.
		long fim = System.currentTimeMillis() + 10000;
		while (tela.progressBarStatus < 100 && System.currentTimeMillis() < fim) Thread.sleep(5);
		// The task's thread has passed 96; the message changes only on the UI thread.
		assertEquals("Iniciando download ...", shadowOf(tela.progressBar).getMessage().toString());
		// Once the dialog has closed, its message must have moved on to the installation notice.
		await(() -> !tela.progressBar.isShowing());
		assertEquals("Aguarde a instalação. Pode levar alguns minutos!", shadowOf(tela.progressBar).getMessage().toString());
	}
}
