/*
 * Applies a chrome style descriptor's text colour and font to a text view; a null descriptor,
 * colour or font leaves that part as it was.
 */
package br.com.normerio.revmundoestranhonoandroid3.chrome;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.normerio.revmundoestranhonoandroid3.utils.FontUtils;

/**
 * A text view that takes the colour and font of a chrome style descriptor.
 */
public class ChromeTextView extends TextView {

	public ChromeTextView(Context context) {
		super(context);
	}

	public ChromeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCustomStyle(ChromeStyleDescriptor csd, FontUtils fontUtils) {
		if (csd == null) {
			return;
		}
		if (csd.primaryColor != null) {
			setTextColor(csd.primaryColor);
		}
		// Resolved through FontUtils; only a non-null result replaces the current typeface.
		Typeface typeface = fontUtils.getTypeface(csd.fontName);
		if (typeface != null) {
			setTypeface(typeface);
		}
	}
}
