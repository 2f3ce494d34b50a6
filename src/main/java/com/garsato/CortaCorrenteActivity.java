/*
 * Sends a block or unblock relay command for the vehicle stored in MyApplication. Each button
 * first checks for connectivity and for the equipment's blocking flag, then enviaComandoRele
 * builds an Sms and POSTs it as JSON. The Sms carries the chip number with a +55 prefix, the IMEI,
 * the type, the ESPERANDO_SOCKET status and the current time. A reply is parsed back into an Sms,
 * and its message is shown in tvRetorno, colored by the command type. A marker reply asks the user
 * to try again, and a request error tells the user to check the vehicle.
 */
package com.garsato;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garsato.model.Sms;
import com.garsato.model.SmsStatus;
import com.garsato.model.SmsTipo;
import com.garsato.model.Veiculo;
import com.garsato.rest.CustomJsonObjectRequest;
import com.garsato.util.MessageBox;
import com.garsato.util.Util;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class CortaCorrenteActivity extends LoginRedirectActivity {


    Button btBloquear;
    Button btDesbloquear;
    TextView tvRetorno;

    /**
     * Holds the last command built; the response listener reads its type to pick the colors.
     */
    Sms smsEnvio;

    private ProgressDialog mProgressDialog;

    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    public static final int DIALOG_SOBRE = 1;
    private Dialog dialog = null;
	
	
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corta_corrente);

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
            findViews();
            setListeners();
        }
        catch (Exception ex) {
        	Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    
    @SuppressLint({ "HandlerLeak", "NewApi" })
	@Override
    public void onResume() {
    	super.onResume();
    	// Runs on every resume, so the Sessao flag is set each time this screen comes back to the
    	// front.
    	Sessao.setFromOutraPagina(true);        
    }
	
    private void findViews() {
    	tvRetorno = ((TextView)findViewById(R.id.tvRetorno));
    	btBloquear = ((Button)findViewById(R.id.btBloquear));
    	btDesbloquear = ((Button)findViewById(R.id.btDesbloquear));
    }

    private void setListeners() {
    	btBloquear.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View arg0) {				
				// Offline is checked first. With no vehicle selected, the equipment check is
				// skipped and enviaComandoRele reports the missing vehicle.
				if (!Util.isOnline(CortaCorrenteActivity.this)) {
					MessageBox.messageBox(CortaCorrenteActivity.this, 
							             "Celular sem conectividade. Ative sua internet!");
				} else if (MyApplication.getVeiculo() != null && 
						   !MyApplication.getVeiculo().getEquipamento().isComBloqueio()) {
					MessageBox.messageBox(CortaCorrenteActivity.this, 
							             "O corta-corrente nao foi instalado no seu veiculo. Consulte-nos para a viabilidade de instalacao.");
				} else enviaComandoRele(SmsTipo.BLOQUEIO);
			}
		});

    	btDesbloquear.setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View arg0) {
				if (!Util.isOnline(CortaCorrenteActivity.this)) {
					MessageBox.messageBox(CortaCorrenteActivity.this, 
							             "Celular sem conectividade. Ative sua internet!");
				} else if (MyApplication.getVeiculo() != null && 
						   !MyApplication.getVeiculo().getEquipamento().isComBloqueio()) {
					MessageBox.messageBox(CortaCorrenteActivity.this, 
							             "O corta-corrente não foi instalado no seu veículo. Consulte-nos para a viabilidade de instalação.");
				} else enviaComandoRele(SmsTipo.DESBLOQUEIO);
			}
		});
    }
    
	private void enviaComandoRele(SmsTipo tipo) {
    	final Veiculo v = MyApplication.getVeiculo();
    	final Activity activity = this;
        // Returns after the message, with no request sent and tvRetorno unchanged.
        if (v == null) {
        	MessageBox.messageBox(this, "É necessário primeiro selecionar um veículo para enviar o comando!");                        	
        } else {
        	// Clears the previous result before a new command, so an old message and color don't
        	// stay while this one runs.
        	tvRetorno.setText("");    		
        	tvRetorno.setBackgroundColor(Color.TRANSPARENT);
        	
			smsEnvio = new Sms();
        	// All non-digits are stripped before the country code is added: "(11) 91234-5678"
        	// becomes "+5511912345678".
        	smsEnvio.setCelular("+55"+v.getEquipamento().getChip().getNumero().replaceAll("[^0-9]", ""));
			smsEnvio.setImei(MyApplication.getVeiculo().getEquipamento().getImei());
			smsEnvio.setTipo(tipo);
			smsEnvio.setStatus(SmsStatus.ESPERANDO_SOCKET);		    		
			smsEnvio.setDataUltimaAtualizacao(new Date());
			        
		    final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	        JSONObject jsonObject = null;
	        try {
	        	// Gson output is turned into a JSONObject for the request body; on JSONException
	        	// the trace is printed and jsonObject stays null.
	        	jsonObject = new JSONObject(gson.toJson(smsEnvio));
			} catch (JSONException e) {
				e.printStackTrace();
			}        		            
            	   // For example "Bloqueando ABC1234/Gol"; the same text is the dialog title, the
            	   // request tag and the log prefix.
            	   final String TAG = (tipo == SmsTipo.BLOQUEIO ? "Bloqueando" : "Desbloqueando") +
                           			  " " + v.getPlaca() + "/" + v.getMarcaModelo();
            	   final ProgressDialog dialog = MyApplication.buildModalDialog(TAG,this);

            	   CustomJsonObjectRequest cjor = new CustomJsonObjectRequest( 
                   Request.Method.POST,
                   MyApplication.restServer + "enviaComandoRele", jsonObject,
                   new Response.Listener<JSONObject>() {
                       @Override
                       public void onResponse(JSONObject response) {
                          // Dismissed before any parsing, so the dialog closes even if the reply
                          // holds the marker.
                          dialog.dismiss();
                          String json = Util.convertFromUTF8(response.toString());
                          if (json.contains("semRetorno")) {
                        	  MessageBox.messageBox(activity, "Tente novamente!");
                          } else {
                        	  // Reuses the same Gson, so dates in the reply are read with the
                        	  // format used when sending.
                        	  Sms smsRetorno = gson.fromJson(json, Sms.class);
                          	  tvRetorno.setText(smsRetorno.getMensagem());
                          	  
                          	  // A block gives white text on red and an unblock gives black text on
                          	  // green, chosen from the command sent rather than from the reply.
                          	  tvRetorno.setBackgroundColor(smsEnvio.getTipo() == SmsTipo.BLOQUEIO ? 
                          			                       Color.RED : Color.GREEN);
                          	  tvRetorno.setTextColor(smsEnvio.getTipo() == SmsTipo.BLOQUEIO ? 
                        			                 Color.WHITE : Color.BLACK);                          	  
                          }
                       }
                       }, new Response.ErrorListener() {
                       @Override
                       public void onErrorResponse(VolleyError error) {
                    	   // An error closes the dialog and still tells the user the command was
                    	   // sent, asking them to check the vehicle's state.
                    	   dialog.dismiss();

                    	   Log.i("Moveltrack Mobile", TAG + " error: " + error.getMessage() + 
                    			                    ", getNetworkTimeMs: " + error.getNetworkTimeMs() + 
                    			                    ", getCause: " + error.getCause());
                       	   MessageBox.messageBox(
                       			   activity, "Comando enviado! Verifique se seu veículo foi " + 
                       	                      (tipo == SmsTipo.BLOQUEIO ? "bloqueado" : "desbloqueado"));
                       }
                   }
                   );

                   // 60000 ms timeout with no retries, double the timeout used for the client and
                   // vehicle lookups.
                   cjor.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0));
                   cjor.setTag(TAG);
                   MyApplication.getQueue(this).add(cjor);
                   // Shown after enqueueing; the listeners dismiss it when Volley delivers a
                   // result.
                   dialog.show();				               	   
        }
    }    
}
