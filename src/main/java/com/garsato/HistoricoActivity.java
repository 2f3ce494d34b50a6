/*
 * Lets the user pick one day for the selected vehicle and opens the map for it. onCreate inflates
 * the layout, looks up the views, fills the vehicle header and wires the button. A click turns the
 * picked date into a start and an end instant, stores both in MyApplication, and then starts
 * MapsActivity.
 */
package com.garsato;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.garsato.model.Veiculo;

import java.util.Calendar;

public class HistoricoActivity extends Activity{
	DatePicker dpDia;
	TextView tvVeiculo;
	Button btVisualizar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.periodo);
		
		// Views are looked up first so the header and the listeners can use them.
		findViews();
		setCabecalho();
		setListeners();
	}
	
	private void setListeners() {
		btVisualizar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen day runs from 00:00:00 to 23:59:59.
				Calendar c = Calendar.getInstance();
				// DatePicker months are 0-based like Calendar's, so the values pass through
				// unchanged.
				c.set(dpDia.getYear(), dpDia.getMonth(), dpDia.getDayOfMonth(), 0, 0, 0);
				// Without this the start would carry the current millisecond from getInstance, and
				// the end would inherit it too.
				c.set(Calendar.MILLISECOND, 0);
				MyApplication.setInicio(c.getTime());
				// Reusing the same Calendar keeps the picked year, month and day, so only the time
				// moves to the day's last second.
				c.set(Calendar.HOUR_OF_DAY, 23); c.set(Calendar.MINUTE, 59); c.set(Calendar.SECOND, 59);
				MyApplication.setFim(c.getTime());
				startActivity(new Intent(HistoricoActivity.this, MapsActivity.class));
			}
		});
    }
	
	private void setCabecalho() {
		Veiculo v = MyApplication.getVeiculo();
		// With no selected vehicle the header keeps the layout's own text.
		if (v != null)
			tvVeiculo.setText(v.getMarcaModelo()+" - Placa:"+v.getPlaca());
	}

	private void findViews() {
		dpDia = (DatePicker) findViewById(R.id.dpDia);
		tvVeiculo = (TextView) findViewById(R.id.tvVeiculo);
		btVisualizar = (Button) findViewById(R.id.btVisualizar);
	}
}
