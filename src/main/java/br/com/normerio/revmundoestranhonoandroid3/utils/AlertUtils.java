/*
 * Builds alert dialogs for the application's current activity, styled with the settings chrome
 * descriptor and the injected font helper. Dagger sets the fields by members injection after the
 * empty constructor has run, so they are still null inside the constructor.
 */
package br.com.normerio.revmundoestranhonoandroid3.utils;

import android.app.Activity;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeAlertDialog;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeViewType;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AlertUtils
{

	@Inject
	PreferencesService	_preferencesService;

	@Inject
	NetworkUtils		_networkUtils;

	@Inject
	ThreadUtils			_threadUtils;

	@Inject
	ChromeCustomization	_chromeCustomization;

	@Inject
	FontUtils			_fontUtils;

	@Inject
	public AlertUtils()
	{
	}

	/**
	 * Returns null after logging an error when no activity is current, so every caller must check
	 * the result before using it.
	 */
	public ChromeAlertDialog createAlertBuilder()
	{
		final ChromeAlertDialog dialog;
		final Activity currentActivity = MainApplication.getCurrentActivity();
		if(currentActivity != null)
		{
			// Every dialog uses the SETTINGS style, whatever screen is showing.
			final ChromeStyleDescriptor styleDescriptor = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.SETTINGS);
			dialog = new ChromeAlertDialog(MainApplication.getCurrentActivity(), styleDescriptor, _fontUtils);
		}
		else
		{
			DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot create dialog because the currentActivity is null");
			dialog = null;
		}

		return dialog;

	}

}
