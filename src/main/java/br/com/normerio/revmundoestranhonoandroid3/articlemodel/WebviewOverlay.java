package br.com.normerio.revmundoestranhonoandroid3.articlemodel;

import android.net.Uri;

/**
 * A web overlay of an article: an http(s) URL or a file inside the article.
 */
public class WebviewOverlay extends Overlay {
	public Uri uri;

	public WebviewOverlay(String id, Uri uri) {
		super(id);
		this.uri = uri;
	}
}
