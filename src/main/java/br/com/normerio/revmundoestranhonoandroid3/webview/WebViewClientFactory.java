/*
 * Builds the WebViewClients used by the app's web views; the only kind made here is
 * InAppBrowserClient, a new one on each call from a content element and its shared resources.
 */
package br.com.normerio.revmundoestranhonoandroid3.webview;

import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Builds the WebViewClients of the app's web views.
 */
@Singleton
public class WebViewClientFactory {
	@Inject
	public WebViewClientFactory() {
	}

	public InAppBrowserClient createInAppBrowserClient(ContentElement contentElement, Map<String, SharedResource> sharedResources) {
		return new InAppBrowserClient(contentElement, sharedResources);
	}
}
