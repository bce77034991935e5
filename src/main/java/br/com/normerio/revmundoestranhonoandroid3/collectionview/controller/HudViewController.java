package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import br.com.normerio.revmundoestranhonoandroid3.analytics.SearchEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;
import br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.FontUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.NetworkUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.PreferencesService;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory;

/**
 * The heads-up chrome over the collection: the action bar shows what the collection view shows (the collection's
 * title on its browse page, the element's title otherwise) and an Up arrow while Back can return somewhere; Up and
 * Back go back through the collection view's back stack.
 */
public class HudViewController {
	private final CollectionActivity _activity;
	private CollectionViewController _collectionViewController;

	public HudViewController(CollectionActivity activity, ThreadUtils threadUtils, ReferralMetrics referralMetrics, BackgroundExecutor executor,
			NetworkUtils networkUtils, EntitlementService entitlementService, AuthenticationModel authenticationModel, ViewFactory viewFactory,
			PreferencesService preferencesService, DeviceUtils deviceUtils, SearchEvents searchEvents, FontUtils fontUtils,
			ChromeCustomization chromeCustomization) {
		_activity = activity;
	}

	void setCollectionViewController(CollectionViewController collectionViewController) {
		_collectionViewController = collectionViewController;
	}

	/** The collection view changed what it shows (UI thread). */
	void update(CollectionContext context, boolean browsing, boolean canGoBack) {
		final ActionBar actionBar = _activity.getSupportActionBar();
		if (actionBar == null || context == null) {
			return;
		}
		final ContentElement<?> shown = browsing || context.getCollectionElementInFocus() == null
				? context.getCollection() : context.getCollectionElementInFocus().getContentElement();
		actionBar.setTitle(BrowseViewController.getTitle(shown));
		actionBar.setDisplayHomeAsUpEnabled(canGoBack);
	}

	/**
	 * Back was pressed (to be called from the activity's onBackPressed).
	 *
	 * @return true when the collection view went back; false lets the activity handle it.
	 */
	public boolean onBackPressed() {
		return _collectionViewController != null && _collectionViewController.goBack();
	}

	/** Handles the Up arrow (to be called from the activity's onOptionsItemSelected). */
	public boolean onOptionsItemSelected(MenuItem item) {
		return item.getItemId() == android.R.id.home && onBackPressed();
	}
}
