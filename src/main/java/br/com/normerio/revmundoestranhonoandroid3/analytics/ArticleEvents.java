package br.com.normerio.revmundoestranhonoandroid3.analytics;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Analytics events of articles, handed to the views that show them.
 */
@Singleton
public class ArticleEvents {

	@Inject
	public ArticleEvents() {
	}
}
