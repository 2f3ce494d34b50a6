/*
 * Shows the vehicles from MyApplication.getVeiculos in a ListView with plate, make/model, color
 * and an icon. Tapping a row stores that vehicle with MyApplication.setVeiculo and opens
 * MapsActivity; the toolbar's navigation button also opens MapsActivity. If setup in onCreate
 * throws, a toast is shown and LoginActivity is opened. A call dialog is built on demand under
 * DIALOG_CALL.
 */
package com.garsato;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.garsato.model.Veiculo;
import com.garsato.util.PhoneCallListener;
import com.garsato.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VeiculosActivity extends LoginRedirectActivity {
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	public static final int DIALOG_CALL = 5;

	/**
	 * Created during construction on the main thread, so posted runnables run on the UI thread.
	 */
	private Handler handler = new Handler();
	private SimpleAdapter adapter;

	int total;
	int disponiveis;
	int naoEnviados;
	int enviados;
	Button btVeiculosVoltar;
	Button btVeiculosProsseguir;

	Veiculo veiculo;
	ListView lvVeiculos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listar_veiculos);

		try {
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
			setSupportActionBar(toolbar);

			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setDisplayShowHomeEnabled(true);
			}
			
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(VeiculosActivity.this, MapsActivity.class);
					startActivity(it);
				}
			});

			// findControls must run before setListeners, which uses lvVeiculos straight away, and
			// before the runnable that preencheLista posts.
			this.limparTabelaAutos();
			this.findControls();
			this.preencheLista();
			this.setListeners();
		} catch (Exception e) {
			Toast.makeText(VeiculosActivity.this, "Redirecionando para o início!", Toast.LENGTH_LONG).show();
			startActivity(new Intent(VeiculosActivity.this, LoginActivity.class));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Marks in the shared session that the user came here from another screen.
		Sessao.setFromOutraPagina(true);
	}

	private void limparTabelaAutos() {
	}

	/**
	 * Builds one map per vehicle, in list order, with keys col_1, col_2, col_3 and movelIcon. The
	 * icon's resource id is stored as a string because SimpleAdapter binds String values to an
	 * ImageView by parsing them as a resource id.
	 */
	private void preencheLista() {
		// A null vehicle list or a vehicle without a color throws here; it is caught and printed,
		// and no adapter is set.
		try {
			List<Veiculo> veiculos = MyApplication.getVeiculos();
			List<HashMap<String, String>> autosHash = new ArrayList<HashMap<String, String>>();

			naoEnviados = 0;
			enviados = 0;
			for (Veiculo veiculo : veiculos) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("col_1", veiculo.getPlaca());
				map.put("col_2", veiculo.getMarcaModelo());
				map.put("col_3", veiculo.getCor().getDescricao());
				map.put("movelIcon",
						Integer.toString(Util.getFigura(veiculo)));
				autosHash.add(map);
			}

			// Parallel arrays: key at index i is bound to the view id at index i.
			final String[] from = new String[] { "col_1", "col_2", "col_3",
					"movelIcon" };
			final int[] to = new int[] { R.id.item1, R.id.item2, R.id.item3,
					R.id.movelIcon };

			// With no vehicles no adapter is set and the list stays blank.
			if (autosHash.size() > 0) {
				// Posting defers setting the adapter until after onCreate has returned.
				handler.post(new Runnable() {
					@Override
					public void run() {
						adapter = new SimpleAdapter(VeiculosActivity.this,
								autosHash, R.layout.listar_veiculos_item,
								from, to);
						lvVeiculos.setAdapter(adapter);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void findControls() {
		this.lvVeiculos = (ListView) this.findViewById(R.id.lvVeiculos);
	}

	public void setListeners() {
		lvVeiculos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				// Uses the row position as an index into the same list preencheLista walked, which
				// holds because the maps were added in that order.
				Veiculo veiculo = MyApplication.getVeiculos().get(position);
				MyApplication.setVeiculo(veiculo);
				
				// getChildCount covers only the rows currently on screen, so only those are
				// cleared before the tapped row is highlighted.
				for (int i = 0; i < lvVeiculos.getChildCount(); i++) {
					lvVeiculos.getChildAt(i).setBackgroundColor( Color.TRANSPARENT );
				}
				
				view.setBackgroundColor(getResources().getColor(R.color.cinza));

				Intent it = new Intent(VeiculosActivity.this,
						MapsActivity.class);

				startActivity(it);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being displayed.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean OK = true;

		switch (item.getItemId()) {
		case R.id.clientes:
			startActivity(new Intent(VeiculosActivity.this,
					ClientesActivity.class));
			break;
		case R.id.logout:
			break;
		case R.id.ligar:
			showDialog(DIALOG_CALL);
			break;
		default:
			OK = super.onOptionsItemSelected(item);
		}

		return OK;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DIALOG_CALL:
			final Dialog showcall = new Dialog(VeiculosActivity.this);
			// Configurando propriedades do dialog
			showcall.requestWindowFeature(Window.FEATURE_NO_TITLE);
			showcall.setContentView(R.layout.call);

			final Button btCall01 = (Button) showcall.findViewById(R.id.btCall01);
			final Button btCall02 = (Button) showcall.findViewById(R.id.btCall02);
			final Button btCall03 = (Button) showcall.findViewById(R.id.btCall03);
			final Button btFechar = (Button) showcall.findViewById(R.id.btFechar);

			final View lyCall01 = showcall.findViewById(R.id.lyCall01);
			final View lyCall02 = showcall.findViewById(R.id.lyCall02);
			final View lyCall03 = showcall.findViewById(R.id.lyCall03);
			
			// All three call rows start hidden and nothing in this method makes them visible.
			lyCall01.setVisibility(View.GONE);
			lyCall02.setVisibility(View.GONE);
			lyCall03.setVisibility(View.GONE);
					
			final PhoneCallListener phoneListener = new PhoneCallListener();
			
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// A new PhoneCallListener is registered for call-state changes every time this dialog
			// is built.
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			
			btFechar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					removeDialog(DIALOG_CALL);
				}
			});
			
			btCall01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		            // Builds an ACTION_CALL intent whose number is the button's text, as in "tel:"
		            // followed by that text.
		            Intent callIntent = new Intent(Intent.ACTION_CALL);
		            callIntent.setData(Uri.parse("tel:"+btCall01.getText().toString()));
				}
			});
			
			btCall02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		            Intent callIntent = new Intent(Intent.ACTION_CALL);
		            callIntent.setData(Uri.parse("tel:"+btCall02.getText().toString()));
				}
			});

			btCall03.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		            Intent callIntent = new Intent(Intent.ACTION_CALL);
		            callIntent.setData(Uri.parse("tel:"+btCall03.getText().toString()));
				}
			});

			dialog = showcall;
			break;
		}

		return dialog;
	}
}
