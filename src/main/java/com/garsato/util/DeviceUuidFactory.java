/*
 * Keeps one random UUID under a single key in a private preferences file (mode 0); getDeviceUuid
 * creates it only when absent.
 */
package com.garsato.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Gives this installation one UUID, made on first use and kept in SharedPreferences.
 */
public class DeviceUuidFactory {
	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_id";

	private final SharedPreferences prefs;

	public DeviceUuidFactory(Context context) {
		prefs = context.getSharedPreferences(PREFS_FILE, 0);
	}

	/**
	 * synchronized, so two threads sharing this factory cannot both see null and store different
	 * UUIDs; commit writes before returning.
	 */
	public synchronized UUID getDeviceUuid() {
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
		}
		return UUID.fromString(id);
	}
}
