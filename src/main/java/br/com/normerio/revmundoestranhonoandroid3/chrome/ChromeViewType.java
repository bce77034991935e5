package br.com.normerio.revmundoestranhonoandroid3.chrome;

/**
 * The parts of the app's chrome that can carry a custom style.
 */
public enum ChromeViewType {
	NAVIGATION_BAR_STYLE,
	STATUS_BAR_STYLE,
	SETTINGS,
	UPDATE_PILL_STYLE
}
