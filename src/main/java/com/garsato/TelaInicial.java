/*
 * Splash screen. On create it starts the token upload and shows the app version. On resume it
 * checks Google Play services: if they are available, a background thread waits three seconds and
 * then opens LoginActivity; otherwise Play services' error dialog is shown. onPause finishes the
 * activity, so it does not remain on the back stack.
 */
package com.garsato;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.garsato.util.DeviceUuidFactory;
import com.garsato.util.Util;

public class TelaInicial extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telainicial);
		
		// The upload is asynchronous through the shared Volley queue, so it does not delay the
		// splash.
		MyApplication.atualizaToken(this);
		
		TextView versao = (TextView) findViewById(R.id.tvVersao);
		versao.setText("Versão "+Util.getVersionName(this));
		
		DeviceUuidFactory duid = new DeviceUuidFactory(this);
		duid.getDeviceUuid();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so returning from the error dialog runs the check again.
		int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());

	    if (status == ConnectionResult.SUCCESS) {
	    	/**
	    	 * Espera 3 segundos antes de abrir a tela de login
	    	 */
			Thread timer = new Thread() {
				public void run() {
					try {
						sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						// Placed in finally, so login opens even if the sleep is interrupted.
						try {
							startActivity(new Intent(TelaInicial.this,
									LoginActivity.class));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
			timer.start();
	    	
	    } else {
	    	 // status is passed as both the error code and the request code.
	    	 GoogleApiAvailability.getInstance().getErrorDialog(this,status, status).show();
	    }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Once LoginActivity comes to the front this activity pauses and finishes, so Back does
		// not return to the splash.
		finish();
	}

}
