package br.com.normerio.revmundoestranhonoandroid3.utils;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's stored preferences (SharedPreferences), kept across restarts.
 */
@Singleton
public class PreferencesService {
	private static final String PREFERENCES_NAME = "app_preferences";

	private final SharedPreferences _preferences;

	@Inject
	public PreferencesService(Context context) {
		_preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/** The stored value, or null. */
	public String getString(String key) {
		return _preferences.getString(key, null);
	}

	/** Stores the value; null removes the key. */
	public void putString(String key, String value) {
		SharedPreferences.Editor editor = _preferences.edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		editor.apply();
	}
}
