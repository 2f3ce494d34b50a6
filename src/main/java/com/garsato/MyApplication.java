/*
 * Keeps app-wide session state in static fields (selected vehicle, vehicle list, logged-in user,
 * client, company, a start/end date pair and a tracking-mode flag), which screens read and write
 * through static getters and setters. It lazily creates one shared Volley request queue that the
 * rest of the app enqueues into. It also builds progress dialogs, and the cancellable one cancels
 * queued requests carrying the same tag. atualizaToken gathers the device UUID, the Firebase token
 * and the logged-in user into a Firebase model, serializes it with Gson and posts it through the
 * shared queue.
 */
package com.garsato;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garsato.model.Empresa;
import com.garsato.model.Firebase;
import com.garsato.model.Pessoa;
import com.garsato.model.Usuario;
import com.garsato.model.Veiculo;
import com.garsato.rest.CustomJsonObjectRequest;
import com.garsato.util.DeviceUuidFactory;
import com.garsato.util.MessageBox;
import com.garsato.util.Util;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
	 /**
	  * Endpoint names are appended straight onto this prefix, as in restServer + "sendFirebase",
	  * so it has to keep its trailing slash.
	  */
	 public static String restServer =
	 "https://www.rastreio.example/rastreio/rest/app/";
	
	private static Veiculo veiculo;
	
	/**
	 * Starts as true until setModoRastreamento changes it.
	 */
	private static boolean modoRastreamento = true;

	/**
	 * Created by getQueue on first use. The dialog cancel handlers in buildSyncDialog read this
	 * field directly, so getQueue must have run before those handlers fire.
	 */
	private static RequestQueue queue;

	private static Usuario usuarioLogado;

	private static Pessoa cliente;

	private static Empresa empresa;

	private static List<Veiculo> veiculos;

	/**
	 * Start and end dates shared between screens; nothing here checks that inicio comes before
	 * fim.
	 */
	private static Date inicio;

	private static Date fim;

	public static boolean isModoRastreamento() {
		return modoRastreamento;
	}

	public static void setModoRastreamento(boolean modoRastreamento) {
		MyApplication.modoRastreamento = modoRastreamento;
	}
	
	public static List<Veiculo> getVeiculos() {
		return veiculos;
	}

	public static void setVeiculos(List<Veiculo> veiculos) {
		MyApplication.veiculos = veiculos;
	}
	
	public static Veiculo getVeiculo() {
		return veiculo;
	}

	public static void setVeiculo(Veiculo veiculo) {
		MyApplication.veiculo = veiculo;
	}
	
	public static Date getInicio() {
		return inicio;
	}

	public static void setInicio(Date inicio) {
		MyApplication.inicio = inicio;
	}

	public static Date getFim() {
		return fim;
	}

	public static void setFim(Date fim) {
		MyApplication.fim = fim;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Trim levels grow with memory pressure, so a level at or above TRIM_MEMORY_MODERATE logs
		// both messages. Nothing is released here.
		if (level >= Application.TRIM_MEMORY_UI_HIDDEN) {
			Log.i("PRFMovel", "onTrimMemory TRIM_MEMORY_UI_HIDDEN");
		}

		if (level >= Application.TRIM_MEMORY_MODERATE) {
			Log.i("PRFMovel", "onTrimMemory TRIM_MEMORY_MODERATE");
		}
	}

	/**
	 * synchronized so two threads calling at once on first use still create a single queue. The
	 * application context keeps the queue from holding an Activity alive.
	 */
	public static synchronized RequestQueue getQueue(Context context) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}

	/**
	 * The tag is both the text shown ("Sincronizando <tag>...") and the Volley tag passed to
	 * cancelAll, so callers must tag their requests with the same string. The dialog is returned
	 * unshown; the caller calls show().
	 */
	public static ProgressDialog buildSyncDialog(final String tag,
			final Context context) {
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("Aguarde!");
		progressDialog.setMessage("Sincronizando " + tag + "...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setButton(
				DialogInterface.BUTTON_NEGATIVE,
				"Cancelar",
				(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// dismiss() does not fire the OnCancelListener below, so the button path
						// and the back/outside-touch path each cancel and show the message once.
						progressDialog.dismiss();
						queue.cancelAll(tag);
						MessageBox.messageBox(context, "Operação cancelada");
					}
				}));
		// Runs when the user backs out or touches outside, which setCancelable(true) allows.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				queue.cancelAll(tag);
				MessageBox.messageBox(context, "Operação cancelada");
			}
		});
		return progressDialog;
	}

	/**
	 * Here the tag is only the message text and is not used to cancel requests. Because the dialog
	 * is not cancellable, the caller must dismiss it itself.
	 */
	public static ProgressDialog buildModalDialog(final String tag,
			final Context context) {
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("Aguarde!");
		progressDialog.setMessage(tag);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		return progressDialog;
	}

	public static Usuario getUsuarioLogado() {
		return usuarioLogado;
	}

	public static void setUsuarioLogado(Usuario usuarioLogado) {
		MyApplication.usuarioLogado = usuarioLogado;
	}

	public static Pessoa getCliente() {
		return cliente;
	}

	public static void setCliente(Pessoa cliente) {
		MyApplication.cliente = cliente;
	}

	public static Empresa getEmpresa() {
		return empresa;
	}

	public static void setEmpresa(Empresa empresa) {
		MyApplication.empresa = empresa;
	}

	public static void atualizaToken(final Context context) {
		Firebase firebase = new Firebase();
		
		DeviceUuidFactory duid = new DeviceUuidFactory(context);
		// The device UUID is sent as the serial that identifies this device to the server.
		UUID uuid = duid.getDeviceUuid();
		firebase.setSerial(uuid.toString());

		// FirebaseInstanceId.getToken() returns null while no token has been generated yet, and
		// that null is sent as is.
		String token = FirebaseInstanceId.getInstance().getToken();
		firebase.setToken(token);
		
		// The user is attached only after login; before that the model goes out without one.
		if (getUsuarioLogado() != null) {
			firebase.setUsuario(getUsuarioLogado());
		}

		// Sets the text format of any Date fields in the model when they are serialized.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(gson.toJson(firebase));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		CustomJsonObjectRequest cjor = new CustomJsonObjectRequest(
				Request.Method.POST,
				MyApplication.restServer + "sendFirebase", jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Success is decided by the substring "Ok" anywhere in the decoded
						// response, so any body containing it counts as sent.
						if (Util.convertFromUTF8(response.toString()).contains(
								"Ok")) {
							Log.d("TrackerMobile", "Firebase sent!");
						} else {
							Log.d("TrackerMobile", "Firebase not sent!");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("Tracker Mobile", " error: "
								+ error.getMessage() + ", getNetworkTimeMs: "
								+ error.getNetworkTimeMs() + ", getCause: "
								+ error.getCause());
					}
				});

		// 60-second timeout, zero retries and a backoff multiplier of 0, so the request is
		// attempted once.
		cjor.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));

		MyApplication.getQueue(context).add(cjor);
	}
}
