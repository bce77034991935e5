package br.com.normerio.revmundoestranhonoandroid3.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Device queries and the app's orientation policy.
 */
@Singleton
public class DeviceUtils {

	private final Resources _resources;

	@Inject
	public DeviceUtils(Resources resources) {
		_resources = resources;
	}

	/**
	 * @return True on a device whose smallest width is at least 600dp.
	 */
	public boolean isTablet() {
		return _resources.getConfiguration().smallestScreenWidthDp >= 600;
	}

	/**
	 * Phones stay in portrait; tablets follow the sensor.
	 */
	public void setOrientation(Activity activity) {
		activity.setRequestedOrientation(isTablet()
				? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
