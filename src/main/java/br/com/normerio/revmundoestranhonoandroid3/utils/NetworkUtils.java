/*
 * Reports whether the injected ConnectivityManager shows an active, connected network.
 */
package br.com.normerio.revmundoestranhonoandroid3.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Whether the device is online.
 */
@Singleton
public class NetworkUtils {
	private final ConnectivityManager _connectivityManager;

	@Inject
	public NetworkUtils(ConnectivityManager connectivityManager) {
		// A null manager is accepted, and the availability check then always reports false.
		_connectivityManager = connectivityManager;
	}

	@SuppressWarnings("deprecation")
	public boolean isNetworkAvailable() {
		// No active network also gives false.
		NetworkInfo info = _connectivityManager == null ? null : _connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
