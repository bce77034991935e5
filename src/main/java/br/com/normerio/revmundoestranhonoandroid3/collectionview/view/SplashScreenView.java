package br.com.normerio.revmundoestranhonoandroid3.collectionview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Full-screen placeholder (app name and a spinner) shown while the publication loads.
 */
public class SplashScreenView extends LinearLayout {

	public SplashScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Makes the splash take every touch, so that nothing under it can be used while it shows.
	 */
	public void postConstruct() {
		setClickable(true);
		setFocusable(true);
	}
}
