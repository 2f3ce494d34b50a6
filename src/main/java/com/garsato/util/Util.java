package com.garsato.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garsato.R;
import com.garsato.model.Veiculo;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;

public class Util {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Text whose UTF-8 bytes were read one byte a character comes back decoded; text already
	 * decoded (the CustomJson*Request bodies are read as UTF-8) comes back as it is.
	 */
	public static String convertFromUTF8(String s) {
		try {
			return StandardCharsets.UTF_8.newDecoder()
					.decode(ByteBuffer.wrap(s.getBytes(StandardCharsets.ISO_8859_1))).toString();
		} catch (CharacterCodingException e) {
			return s;
		}
	}

	public static String removerAcentos(String s) {
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/**
	 * The drawable that stands for the vehicle on the map and in the lists.
	 */
	public static int getFigura(Veiculo veiculo) {
		return R.drawable.veiculo;
	}
}
