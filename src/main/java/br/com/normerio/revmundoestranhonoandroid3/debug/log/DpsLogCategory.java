package br.com.normerio.revmundoestranhonoandroid3.debug.log;

/**
 * Area a log line belongs to; its name is the log tag.
 */
public enum DpsLogCategory {
	ACTIVITY,
	ANALYTICS,
	APPLICATION,
	ARTICLE_UPDATE,
	AUTH,
	AUTH_VIEW,
	COLLECTION_VIEW,
	CONTENT_UPDATE,
	DATABASE,
	DOWNLOAD,
	ENTITLEMENT,
	JS_BRIDGE,
	MODEL,
	NETWORK,
	OPERATION,
	OVERLAYS,
	PARSING,
	PDF,
	PERFORMANCE,
	PINNING,
	PURCHASING,
	SETTINGS,
	SHARED_RESOURCE,
	UI,
	VIEW_CONTROLLER,
	WEBVIEW
}
