/*
 * Builds alert dialogs like the support builder and, when a style descriptor was given, restyles
 * each dialog as it is shown. The window background takes backgroundColor, and the message, the
 * title and the three buttons take primaryColor and the descriptor's font.
 */
package br.com.normerio.revmundoestranhonoandroid3.chrome;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import br.com.normerio.revmundoestranhonoandroid3.utils.FontUtils;

/**
 * An alert builder whose dialogs take the colours and font of a chrome style descriptor (when one
 * is given) once they are shown.
 */
public class ChromeAlertDialog extends AlertDialog.Builder {

	private final ChromeStyleDescriptor _csd;
	private final FontUtils _fontUtils;

	public ChromeAlertDialog(Activity activity, ChromeStyleDescriptor csd, FontUtils fontUtils) {
		super(activity);
		_csd = csd;
		_fontUtils = fontUtils;
	}

	@Override
	public AlertDialog create() {
		final AlertDialog dialog = super.create();
		if (_csd != null) {
			// Deferred to show time because the dialog's content views are created only when it is
			// shown; without a descriptor the dialog keeps the theme's look.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface d) {
					applyStyle(dialog);
				}
			});
		}
		return dialog;
	}

	private void applyStyle(AlertDialog dialog) {
		if (_csd.backgroundColor != null && dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(_csd.backgroundColor));
		}
		// Resolved once for all five views; a null typeface leaves each view's font unchanged.
		Typeface typeface = _fontUtils.getTypeface(_csd.fontName);
		TextView[] texts = {
				(TextView) dialog.findViewById(android.R.id.message),
				(TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle),
				dialog.getButton(DialogInterface.BUTTON_POSITIVE),
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE),
				dialog.getButton(DialogInterface.BUTTON_NEUTRAL)};
		for (TextView text : texts) {
			// Any of these lookups can return null, so each null one is skipped rather than
			// styled.
			if (text == null) {
				continue;
			}
			if (_csd.primaryColor != null) {
				text.setTextColor(_csd.primaryColor);
			}
			if (typeface != null) {
				text.setTypeface(typeface);
			}
		}
	}
}
