package br.com.normerio.revmundoestranhonoandroid3.articlemodel.parser;

/**
 * The kind of an overlay.
 */
public enum OverlayType {
	WEBVIEW,
	VIDEO
}
