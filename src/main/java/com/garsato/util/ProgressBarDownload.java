/*
 * Shows a horizontal progress dialog ranged 0 to 100 and runs the subclass's task() on a new
 * thread. The task calls increment() per unit of work, and every passo calls advance the bar one
 * step. When task() returns, a post to the handler sets the bar to 100 and the dialog is
 * dismissed.
 */
package com.garsato.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.garsato.LoginRedirectActivity;

public  abstract class ProgressBarDownload extends LoginRedirectActivity {

	Button btnStartProgress;
	public int fileLength = 0;

	public ProgressDialog progressBar;
	public int progressBarStatus = 0;


	public Handler progressBarHandler = new Handler();

	private int counter = 0;

	int passo=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	public void increment(){
		counter++;
		
		if(counter>=passo){
			// Sets the bar to the current status, then increments the status for the next step.
			progressBar.setProgress(progressBarStatus++);

			if (progressBarStatus  > 96){
				// increment() runs on task()'s thread, so the message is set on the UI thread.
				progressBarHandler.post(new Runnable() {
					public void run() {
						progressBar.setMessage("Aguarde a instalação. Pode levar alguns minutos!");
					}
				});
			}

			counter=0;
		}
	}

	public void setFileLength(int vFileLength){
		// For a length of 10,240,000, passo = 10,240,000 / 102,400 = 100, so 100 increment() calls
		// move the bar one step.
		passo=vFileLength/(1024*100);
	}



	public  abstract void task();

	public void setStartButton(Button btnS){
		btnStartProgress=btnS;
	}

	public void showBar(Context mContext) {


		progressBar = new ProgressDialog(mContext);
		progressBar.setCancelable(true);
		progressBar.setMessage("Iniciando download ...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressBar.setProgress(0);
		progressBar.setMax(100);
		progressBar.show();

		progressBarStatus = 0;

		new Thread(new Runnable() {
			public void run() {

				task();

				// Mark the progress bar as complete once the task has finished
				progressBarHandler.post(new Runnable() {
					public void run() {
						progressBar.setProgress(100);
					}
				});
				progressBar.dismiss();

			}
		}).start();

	}
}
