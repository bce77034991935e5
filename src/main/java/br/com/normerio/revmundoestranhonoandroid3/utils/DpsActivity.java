package br.com.normerio.revmundoestranhonoandroid3.utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import javax.inject.Inject;

/**
 * Base of the app's activities: every screen follows the app's orientation policy from its start.
 */
public class DpsActivity extends AppCompatActivity {

	/** Set by the graph's static injection at application start, before any activity exists. */
	@Inject static DeviceUtils _appDeviceUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_appDeviceUtils.setOrientation(this);
	}
}
