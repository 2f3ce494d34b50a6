/*
 * Lets the user search clients by name and pick one, then loads that client's vehicles and opens
 * the next screen. A search needs at least 3 typed characters. Accents are removed, the text is
 * sent with the logged-in user's pessoa id, and the JSON array reply is parsed into the clientes
 * field and shown as name/CPF rows. Tapping a row stores that client in MyApplication and asks the
 * server for its vehicles. The reply also sets today's start/end window and the vehicle list in
 * MyApplication before opening VeiculosActivity or MapsActivity. Both requests go through the
 * Volley queue with a progress dialog that either listener dismisses.
 */
package com.garsato;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.garsato.model.Cliente;
import com.garsato.model.Veiculo;
import com.garsato.rest.CustomJsonArrayRequest;
import com.garsato.util.MessageBox;
import com.garsato.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ClientesActivity extends LoginRedirectActivity {

	/**
	 * Rows are built from clientes in the same order, so a row position is also an index into
	 * clientes.
	 */
	ListView lvClientes;	
	
	ImageButton btPesquisarCliente;
	EditText etPesquisarCliente;
	
	Button btVeiculosProsseguir;
	
	/**
	 * Null until the first search returns records; each later non-empty reply replaces it, and the
	 * item click reads it by position.
	 */
	List<Cliente> clientes;

	InputMethodManager inputManager;

	int disponiveis;
	int naoEnviados;
	int enviados;
	int total;

    /**
     * Dialog id handled by onCreateDialog; every other id there yields null.
     */
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    public static final int DIALOG_SOBRE = 1;
    private ProgressDialog mProgressDialog;

	/**
	 * Created as a field, so it is bound to the thread constructing the activity, and posted work
	 * runs there.
	 */
	private Handler handler = new Handler();	
	private SimpleAdapter adapter;

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listar_clientes);

		// If any view lookup or listener setup throws, a toast is shown and LoginActivity is
		// started.
		try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

			findControls();
			setListeners();

			// Fetched after the listeners are set; the search click uses it to hide the keyboard.
			inputManager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
		} catch (Exception ex) {
			Toast.makeText(this, "Redirecionando para o início!", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));			
		}
	}
	
	@Override
	public void onBackPressed() {
        super.onBackPressed();
	}
	
	
    /**
     * Turns each Cliente into a map with the name under col_1 and the CPF under col_2; from and to
     * pair these keys with the two row views. For an empty list nothing is posted, so the adapter
     * and rows already shown stay.
     */
    private void preencheLista() {
		List<HashMap<String, String>> clientesHash = new ArrayList<>();
		for (Cliente cliente : clientes) {
    		HashMap<String, String> map = new HashMap<>();
			map.put("col_1", cliente.getNome());
			map.put("col_2", cliente.getCpf());
    	    clientesHash.add(map);
        }
        final String[] from = new String[] { "col_1", "col_2" };
        
        final int[] to = new int[] { R.id.item1, R.id.item2 };
        if (clientesHash.size() > 0) {
			// The adapter is built and attached inside a posted Runnable, so the ListView is
			// changed on the handler's thread.
			handler.post(new Runnable() {
				@Override
			    public void run() {
					adapter =
			            new SimpleAdapter(ClientesActivity.this, clientesHash, R.layout.listar_clientes_item, from, to);
					
				    lvClientes.setAdapter(adapter);			
			    }
			});
        }
    }
	
	public void findControls() {
		lvClientes = ((ListView)findViewById(R.id.lvVeiculos));
		btPesquisarCliente = ((ImageButton)findViewById(R.id.btPesquisarCliente));
		etPesquisarCliente = ((EditText)findViewById(R.id.etPesquisarCliente));
	}	
	
    /**
     * Needs findControls to have run first, since both listeners are attached to fields it fills.
     */
    public void setListeners() {
    	btPesquisarCliente.setOnClickListener(new View.OnClickListener() {
                
			@Override
			public void onClick(View v) {

				String nome = etPesquisarCliente.getText().toString();
				// getCurrentFocus can return null when no view has focus; the exception is caught
				// and the search still goes on.
				try {
					inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					                                        InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The length is checked on the raw text, before accents are removed: "Jo" is
				// rejected, while "José" is sent as returned by Util.removerAcentos.
				if (nome == null || nome.length() < 3)
					MessageBox.messageBox(ClientesActivity.this, "Parâmetro deve ter ao menos 3 letras");
				else getClientesByNome(Util.removerAcentos(nome));
			}
		});

		lvClientes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// The chosen client must be stored before getVeiculosCliente, which reads its id
				// from MyApplication to build the URL.
				MyApplication.setCliente(clientes.get(position));
				getVeiculosCliente();
			}
		}); 
    }    
    
	private void getVeiculosCliente() {
        final ProgressDialog dialog = MyApplication.buildSyncDialog("Veiculos", this);
        final Activity activity = this;        	
        
        CustomJsonArrayRequest cjar = new CustomJsonArrayRequest(
        MyApplication.restServer + "getVeiculosByClienteId?clienteId=" + MyApplication.getCliente().getId(),
        new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
           		String json = Util.convertFromUTF8(response.toString());

         		// A reply containing the marker text shows a message and leaves the stored
         		// vehicles untouched.
         		if (json.contains("semVeiculosParaUsuario")) {
         			MessageBox.messageBox(activity, "Usu"+(char) 225+"rio n"+(char) 227+"o possui ve"+(char) 237+"culo ativo!");
         		} else {
         	        // Builds today's window on the stored calendar: at 14:32 the start becomes
         	        // 00:00:00 and the end 23:59:59 of the same day; milliseconds are not set.
         	        Calendar c = Calendar.getInstance();
         	        c.set(Calendar.HOUR_OF_DAY, 0);
         	        c.set(Calendar.MINUTE, 0);
         	        c.set(Calendar.SECOND, 0);
         	        MyApplication.setInicio(c.getTime());
         	        		
         	        c.set(Calendar.HOUR_OF_DAY, 23);
         	        c.set(Calendar.MINUTE, 59);
         	        c.set(Calendar.SECOND, 59);
         	        MyApplication.setFim(c.getTime());
         	        
     	            // Parsed first into a generic JsonElement, then into a typed List<Veiculo>
     	            // with the yyyy-MM-dd HH:mm:ss date format.
     	            JsonElement jsonElement = new Gson().fromJson(json, JsonElement.class);
     	            Type listType = new TypeToken<List<Veiculo>>(){}.getType();
     	            List<Veiculo> veiculos = (new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(
     	            		                                  jsonElement, listType));
     	        	MyApplication.setVeiculos(veiculos);
         			// More than one vehicle opens the chooser screen. Exactly one is stored as the
         			// current vehicle and goes straight to the map. An empty list is stored, but
         			// no screen is opened.
         			if (veiculos.size() > 1)
         				startActivity(new Intent(activity, VeiculosActivity.class));
         			else if (veiculos.size() == 1) {
     	        		MyApplication.setVeiculo(veiculos.get(0));
         				startActivity(new Intent(activity, MapsActivity.class));         			
         			}         			
         		}
                // Reached after every branch, so the dialog closes whether or not a screen was
                // started.
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	dialog.dismiss();

         		Log.i("Moveltrack Mobile", "Veiculos error: " + error.getMessage() + 
         				                 ", getNetworkTimeMs: " + error.getNetworkTimeMs() + ", getCause: " + error.getCause());

            	MessageBox.messageBox(activity, "Falha em Veiculos: " + error.getMessage());
            }
        });

        // 30000 ms timeout, zero retries and no backoff: a slow server fails once and goes to the
        // error listener.
        cjar.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        cjar.setTag("Veiculos");
        MyApplication.getQueue(this).add(cjar);
        // Shown after enqueueing; Volley delivers responses on the main thread, so the dismiss in
        // either listener runs after this show.
        dialog.show();			
	}
	

	/**
	 * The second path segment is the id of the logged-in user's pessoa.
	 */
	private void getClientesByNome(String nome) {
        final ProgressDialog dialog = MyApplication.buildSyncDialog("Clientes...", this);
        final Activity activity = this;
        
        // The search text goes into a path segment, so it is encoded
        CustomJsonArrayRequest cjar = new CustomJsonArrayRequest(
        MyApplication.restServer +  "getClientesByNomeContainingAndEmpresaEquals/" + 
    	Uri.encode(nome) + "/" + MyApplication.getUsuarioLogado().getPessoa().getId(),
        new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
           		String json = Util.convertFromUTF8(response.toString());

         		// An empty array or the marker text leaves clientes and the list as they were, so
         		// earlier rows stay tappable.
         		if (json.contains("semRegistros") || response.length() == 0) {
         			MessageBox.messageBox(activity, "Sem clientes para o parâmetro!");
         		} else {
     	            JsonElement jsonElement = new Gson().fromJson(json, JsonElement.class);
     	            Type listType = new TypeToken<List<Cliente>>(){}.getType();
     	            // Replaced before preencheLista, so the new rows and the item-click positions
     	            // refer to the same list.
     	            clientes = (new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(
     	            		                                  jsonElement, listType));
     	            preencheLista();
         		}
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	dialog.dismiss();

         		Log.i("Moveltrack Mobile", "Clientes... error: " + error.getMessage() + 
         				                 ", getNetworkTimeMs: " + error.getNetworkTimeMs() + ", getCause: " + error.getCause());

            	MessageBox.messageBox(activity, "Falha em Clientes...: " + error.getMessage());
            }
        });
        
        cjar.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        cjar.setTag("Clientes...");
        MyApplication.getQueue(this).add(cjar);
        dialog.show();			
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	        case R.id.logout:
	        	logout();
	        return true;
	        default:
	            return super.onOptionsItemSelected(item);
        }
    }
    
	/**
	 * Only starts LoginActivity; nothing is cleared here.
	 */
	private void logout() {
        startActivity(new Intent(ClientesActivity.this, LoginActivity.class));
	}
	
    /**
     * Id 0 builds a non-cancelable progress dialog, shows it itself, keeps it in mProgressDialog
     * and returns it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS: //we set this to 0
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Sincronizando dados. Aguarde...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                break;
            default:
                return null;
        }
        return mProgressDialog;
    }    	
}
