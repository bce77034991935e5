package br.com.normerio.revmundoestranhonoandroid3.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.articlemodel.parser.OverlayType;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands URIs the app does not open itself (mailto:, tel:, custom schemes) to another app.
 */
@Singleton
public class ExternalIntentHandler {
	private final Context _context;
	private final ThreadUtils _threadUtils;

	@Inject
	public ExternalIntentHandler(Context context, ThreadUtils threadUtils) {
		_context = context;
		_threadUtils = threadUtils;
	}

	/**
	 * Starts the activity that views the URI, from the current activity if there is one.
	 *
	 * @return false when no installed activity handles the URI.
	 */
	public boolean handleUriWithAnalytics(Uri uri, String overlayId, OverlayType type) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (intent.resolveActivity(_context.getPackageManager()) == null) {
			return false;
		}
		DpsLog.d(DpsLogCategory.WEBVIEW, "External url click: %s overlay: %s type: %s", uri, overlayId, type);
		_threadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Activity activity = MainApplication.getCurrentActivity();
				if (activity != null) {
					activity.startActivity(intent);
				} else {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_context.startActivity(intent);
				}
			}
		});
		return true;
	}
}
