/*
 * Hands each refreshed Firebase instance token to MyApplication.atualizaToken, passing this
 * service.
 */
package com.garsato;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        MyApplication.atualizaToken(this);
    }
}
