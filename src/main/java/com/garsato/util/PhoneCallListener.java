package com.garsato.util;

import android.telephony.PhoneStateListener;

/**
 * Listens to the call state while the call dialog is in use.
 */
public class PhoneCallListener extends PhoneStateListener {
}
