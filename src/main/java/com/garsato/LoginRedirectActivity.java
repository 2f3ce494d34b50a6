/*
 * Opens the login screen on each resume while no user is stored in MyApplication; otherwise it
 * does nothing.
 */
package com.garsato;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

public class LoginRedirectActivity extends AppCompatActivity {

    @Override
    public void onResume() {

        if(MyApplication.getUsuarioLogado() == null)
        {
            startActivity(new Intent(this, LoginActivity.class));
        }
        super.onResume();
    }

}
