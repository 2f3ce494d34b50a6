/*
 * Signs a user in against the REST server and sends them to the next screen. A click on the enter
 * button checks connectivity and input. executaLogin then fetches the user record by login,
 * compares a hash of the typed password with the stored one, and stores the user, client and
 * company in MyApplication's shared state. Client profiles go on to getVeiculosCliente, which
 * loads the client's vehicles, sets today's time window and opens the vehicle list or the map;
 * company administrators go to the client list. The remember checkbox decides whether the typed
 * credentials are saved to SharedPreferences on pause and stop and restored on resume.
 */
package com.garsato;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.garsato.model.AtivoInativo;
import com.garsato.model.Empresa;
import com.garsato.model.Usuario;
import com.garsato.model.Veiculo;
import com.garsato.rest.CustomJsonArrayRequest;
import com.garsato.rest.CustomJsonObjectRequest;
import com.garsato.util.Criptografa;
import com.garsato.util.MessageBox;
import com.garsato.util.Util;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends FragmentActivity {

	EditText etCpf;
	EditText etSenha;
	Button btEntrar;
	CheckBox cbLembrar;

	/**
	 * Name of the SharedPreferences file holding the keys cpf, senha and lembrar, read in onResume
	 * and written by saveSettings.
	 */
	public static final String PREFS_NAME = "usuario";

	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		etCpf = (EditText) findViewById(R.id.etCpf);
		etSenha = (EditText) findViewById(R.id.etSenha);
		btEntrar = (Button) findViewById(R.id.btEntrar);
		cbLembrar = (CheckBox) findViewById(R.id.cbLembrar);
		TextView versao = (TextView) findViewById(R.id.tvVersao1);
		versao.setText("Versão " + Util.getVersionName(this));

		btEntrar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				String usuario = etCpf.getText().toString().trim();
				String senha = etSenha.getText().toString().trim();

				// Checks run in order: connectivity, then empty fields, then a 25-character limit
				// on the login; only input that passes all three reaches executaLogin.
				if (!Util.isOnline(LoginActivity.this)) {
					MessageBox
							.messageBox(LoginActivity.this,
									"Celular sem conectividade. Ative sua internet!");

				} else if (usuario == null || usuario.trim().equals("")
						|| senha == null || senha.trim().equals("")) {
					MessageBox
							.messageBox(LoginActivity.this,
									"Digite usuario e senha para entrar no Moveltrack Mobile.");
				} else if (usuario.length() > 25) {
					MessageBox
							.messageBox(LoginActivity.this, "Usuario Invalido!");
				} else {
					executaLogin(usuario, senha);
				}

			}
		});

		// att botao lembrar de senha
		cbLembrar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking clears both fields and saves at once, so the stored credentials are
				// blanked and lembrar becomes false; checking saves nothing until the next pause
				// or stop.
				if (!isChecked) {
					etCpf.setText("");
					etSenha.setText("");
					saveSettings();
				}
			}
		});

	}

	/**
	 * Issues one GET for the user with this login, URI-encoded into the query string. The password
	 * is not sent here; it is hashed with Criptografa and compared with the senha of the returned
	 * user.
	 */
	private void executaLogin(final String usuario, final String senha) {

		final ProgressDialog dialog = MyApplication.buildSyncDialog("Login",
				LoginActivity.this);
		final LoginActivity activity = this;

		CustomJsonObjectRequest cjor = new CustomJsonObjectRequest(
				CustomJsonObjectRequest.Method.GET,
				MyApplication.restServer + "getClienteByUserLogin"
						+ "?userLogin=" + Uri.encode(usuario), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						String json = response.toString();

						// The server marks an unknown login with a string inside the body rather
						// than an HTTP error, so this text check must come before parsing.
						if (json.contains("usuarioInexistente")) {
							Toast.makeText(activity,
									"Usuário inexistente. Tente novamente!",
									Toast.LENGTH_LONG).show();

						} else {
							Usuario usuario = new Gson().fromJson(json,
									Usuario.class);

							// Status is tested before the password, so an inactive user sees the
							// inactive message even when the password is wrong.
							if (usuario.getStatus() != AtivoInativo.ATIVO) {
								Toast.makeText(activity,
										"Usuário não ativo no sistema!",
										Toast.LENGTH_LONG).show();
							} else if (Criptografa.calculaHash(senha).equals(
									usuario.getSenha())) {

								// The user is stored and the token refreshed before the profile is
								// examined, so both happen for every active user whose password
								// matches.
								MyApplication.setUsuarioLogado(usuario);
								MyApplication.atualizaToken(LoginActivity.this);

								// Profiles are matched by substring: a description containing
								// CLIENTE takes the client path, and only otherwise is
								// ADMINISTRADOR DE EMPRESA tested.
								if (usuario.getPerfil().getDescricao()
										.contains("CLIENTE")) {
									MyApplication.setCliente(usuario.getPessoa());
									MyApplication.setEmpresa(usuario
											.getPessoa().getEmpresa());
									// The vehicle request reads the client id from MyApplication,
									// so setCliente above must run first.
									getVeiculosCliente();

								}
								else if (usuario.getPerfil().getDescricao()
										.contains("ADMINISTRADOR DE EMPRESA")) {
									MyApplication.setCliente(null);

									// Administrators get a new Empresa carrying only the person's
									// name.
									Empresa empresa = new Empresa();
									empresa.setNome(usuario.getPessoa()
											.getNome());
									MyApplication.setEmpresa(empresa);
									startActivity(new Intent(activity,
											ClientesActivity.class));

								}
							} else {
								Toast.makeText(activity,
										"Senha incorreta. Tente novamente!",
										Toast.LENGTH_LONG).show();
							}
						}

						// Reached after every branch, including the toasts, so the dialog closes
						// on any parsed response.
						dialog.dismiss();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						dialog.dismiss();

						Log.i("Moveltrack Mobile", "Login error: "
								+ error.getMessage() + ", getNetworkTimeMs: "
								+ error.getNetworkTimeMs() + ", getCause: "
								+ error.getCause());

						MessageBox.messageBox(activity,
								"Falha em Login: " + error.getMessage());
					}
				});

		// 30 second timeout, zero retries and no backoff: a slow server gets exactly one attempt
		// before the error listener runs.
		cjor.setRetryPolicy(new DefaultRetryPolicy(
				30000, 0, 0.0f));

		// The tag lets the queue cancel this request by name.
		cjor.setTag("Login");

		// Add the request to the RequestQueue.
		MyApplication.getQueue(LoginActivity.this).add(cjor);
		// Shown after queuing; Volley delivers responses on the main thread, so the listener
		// cannot dismiss the dialog before this line runs.
		dialog.show();
	}

	/**
	 * Loads the vehicles of the client stored by executaLogin and picks the next screen from how
	 * many come back.
	 */
	private void getVeiculosCliente() {

		final ProgressDialog dialog = MyApplication.buildSyncDialog(
				"Veiculos", LoginActivity.this);
		final LoginActivity activity = this;

		CustomJsonArrayRequest cjar = new CustomJsonArrayRequest(
				MyApplication.restServer + "getVeiculosByClienteId"
						+ "?clienteId=" + MyApplication.getCliente().getId(),
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						String json = Util.convertFromUTF8(response.toString());

						// An empty result is signalled by this marker string inside the array
						// body.
						if (json.contains("semVeiculosParaUsuario")) {
							MessageBox.messageBox(activity,
									"Usuário não possui veículo ativo!");
						} else {
							// Builds today's window in device time: at 14:30 inicio becomes
							// 00:00:00 and fim 23:59:59 of the same day; milliseconds keep their
							// current value.
							Calendar c = Calendar.getInstance();
							c.set(Calendar.HOUR_OF_DAY, 00);
							c.set(Calendar.MINUTE, 00);
							c.set(Calendar.SECOND, 00);
							MyApplication.setInicio(c.getTime());
							c.set(Calendar.HOUR_OF_DAY, 23);
							c.set(Calendar.MINUTE, 59);
							c.set(Calendar.SECOND, 59);
							MyApplication.setFim(c.getTime());

							JsonElement jsonElement = new Gson().fromJson(
									json, JsonElement.class);

							Type listType = new TypeToken<List<Veiculo>>() {
							}.getType();

							GsonBuilder gsonBuilder = new GsonBuilder();
							// Date fields in the vehicle JSON are parsed with this pattern.
							gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
							final Gson gson = gsonBuilder.create();
							List<Veiculo> veiculos = gson.fromJson(jsonElement,
									listType);

							MyApplication.setVeiculos(veiculos);

							// Several vehicles open the chooser; exactly one is preselected and
							// goes straight to the map; an empty list starts no activity.
							if (veiculos.size() > 1)
								startActivity(new Intent(activity,
										VeiculosActivity.class));
							else if (veiculos.size() == 1) {
								MyApplication.setVeiculo(veiculos.get(0));

								startActivity(new Intent(activity,
										MapsActivity.class));
							}
						}

						dialog.dismiss();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						dialog.dismiss();

						Log.i("Moveltrack Mobile", "Veiculos error: "
								+ error.getMessage() + ", getNetworkTimeMs: "
								+ error.getNetworkTimeMs() + ", getCause: "
								+ error.getCause());

						MessageBox.messageBox(activity,
								"Falha em Veiculos: " + error.getMessage());
					}
				});

		cjar.setRetryPolicy(new DefaultRetryPolicy(
				30000, 0, 0.0f));

		cjar.setTag("Veiculos");

		// Add the request to the RequestQueue.
		MyApplication.getQueue(this).add(cjar);
		dialog.show();
	}

	/**
	 * The empty body swallows the back key, so the login screen cannot be left that way.
	 */
	@Override
	public void onBackPressed() { // Não permitir sair com o botao voltar
	}

	@Override
	public void onResume() {
		// With a user already stored, login is skipped: the session is flagged as coming from
		// another page and the map opens. Otherwise the saved fields and checkbox are restored.
		if (MyApplication.getUsuarioLogado() != null) {
			Sessao.setFromOutraPagina(true);
			startActivity(new Intent(this, MapsActivity.class));
		} else {
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			etCpf.setText(settings.getString("cpf", ""));
			etSenha.setText(settings.getString("senha", ""));
			cbLembrar.setChecked(settings.getBoolean("lembrar", false));
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Saving on both pause and stop keeps preferences in step with the checkbox whichever
		// callback runs last.
		saveSettings();
	}

	// att - pegar valores e salva-los caso o botao "lembrar de senha" esteja
	// marcado
	@Override
	protected void onPause() {
		super.onPause();

		saveSettings();
	}

	// att - salva dados do usuario no shared preference

	private void saveSettings() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("cpf", cbLembrar.isChecked() ? etCpf.getText()
				.toString() : "");
		editor.putString("senha", cbLembrar.isChecked() ? etSenha.getText()
				.toString() : "");
		editor.putBoolean("lembrar", cbLembrar.isChecked());
		editor.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean onOptionsItemSelected = true;
		// Exit is handled here; items not listed fall through to the superclass.
		switch (item.getItemId()) {
		case R.id.menu_sair:
			make_sair();
			onOptionsItemSelected = true;
			break;
		case R.id.menu_sincronizar:

			break;

		default:
			onOptionsItemSelected = super.onOptionsItemSelected(item);
		}
		return onOptionsItemSelected;
	}

	private void make_about() {

	}

	/**
	 * Sends the user to the home screen with a MAIN/HOME intent instead of finishing this
	 * activity.
	 */
	private void make_sair() {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}
}
