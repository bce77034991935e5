package br.com.normerio.revmundoestranhonoandroid3.browseview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The small "Update available" pill; the controller sets its click listener to apply the update.
 */
public class UpdatePill extends TextView {

	public UpdatePill(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
