package com.garsato;

import android.app.Activity;
import android.os.Bundle;

public class PeriodoActivity extends Activity{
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
    }
	
	private void setCabecalho() {
	}

	private void findViews() {
	}
}
