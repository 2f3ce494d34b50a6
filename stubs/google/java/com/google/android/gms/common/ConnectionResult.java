// Stand-in for Google Play services (com.google.android.gms.common): no host here has Google's
// signed Play services app, so this only carries the status code TelaInicial compares.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
