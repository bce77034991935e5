package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel;
import br.com.normerio.revmundoestranhonoandroid3.model.Article;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Decides the steps of an article's update (DynamicContentUpdateOperationList) and which content controller shows it.
 */
@Singleton
public class ArticleViewUtils {
	/** A provider: the authentication model reaches many services, this helper is needed by some of them. */
	private final Provider<AuthenticationModel> _authenticationModel;

	@Inject
	public ArticleViewUtils(Provider<AuthenticationModel> authenticationModel) {
		_authenticationModel = authenticationModel;
	}

	/** True for an Article whose content is HTML (an index.html), false for PDF articles and other content. */
	public boolean isHtmlArticle(DynamicContent content) {
		return content instanceof Article && ((Article) content).isHtml();
	}

	/** The content's metadata must be fetched first: it is still a shell. */
	public boolean needsRefresh(DynamicContent content) {
		return content.isShell();
	}

	/** The collection is restricted and the article is not entitled: the collection's entitlements may grant it. */
	public boolean needsSynchronousEntitlementRefresh(Collection collection, Article article) {
		return !collection.isEntitled() && !article.isEntitled();
	}

	/**
	 * Entitlements of the collection's articles can change: the collection itself is restricted, or the user is
	 * signed in (the service answers entitlements only for a signed-in user).
	 */
	public boolean needsEntitlementRefresh(Collection collection) {
		return !collection.isEntitled() || _authenticationModel.get().isSignedIn();
	}

	/** The content is not entitled yet. */
	public boolean needsEntitlementRefresh(DynamicContent content) {
		return !content.isEntitled();
	}

	/** True exactly when DynamicContentUpdateOperationList would run a step for this article. */
	public boolean needsUpdateOperation(Article article, Collection collection) {
		return needsRefresh(article) || needsSynchronousEntitlementRefresh(collection, article)
				|| (needsEntitlementRefresh(collection) && needsEntitlementRefresh(article));
	}
}
