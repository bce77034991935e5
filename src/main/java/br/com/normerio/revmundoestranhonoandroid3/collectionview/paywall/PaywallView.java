/*
 * postConstruct must run once the layout is inflated: it keeps the services, wires the sign-in and
 * buy buttons and sets the sign-in button's visibility. While the view is attached, a handler on
 * the authentication model's changed signal posts updateButtons to the UI thread when isSignedIn
 * or hasAuthentication changes. A purchase runs on the background executor. A paid result
 * refreshes the article's entitlement there and waits for it; any other result, or an exception,
 * shows a failure status on the UI thread. findActivity unwraps the view's context to reach the
 * FragmentActivity that dialogs and purchases need.
 */
package br.com.normerio.revmundoestranhonoandroid3.collectionview.paywall;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.normerio.revmundoestranhonoandroid3.R;
import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel;
import br.com.normerio.revmundoestranhonoandroid3.auth.NativeAuthenticationFragment;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeViewType;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;
import br.com.normerio.revmundoestranhonoandroid3.purchasing.PurchasingService;
import br.com.normerio.revmundoestranhonoandroid3.signal.PropertyChange;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

import java.util.List;

/**
 * Shown over an article the user is not entitled to: a notice, a sign-in button (when the app has
 * authentication and nobody is signed in) and a buy button. The article's controller re-checks
 * the entitlement after a sign-in; after a completed purchase the paywall refreshes the article's
 * entitlement and runs the purchased listener.
 */
public class PaywallView extends LinearLayout {

	/**
	 * Tag the sign-in dialog is shown under in the activity's fragment manager.
	 */
	private static final String AUTH_DIALOG_TAG = "native_authentication";

	/**
	 * These fields stay null until postConstruct runs.
	 */
	private ContentElement<?> _article;
	private AuthenticationModel _authModel;
	private ThreadUtils _threadUtils;
	private BackgroundExecutor _executor;
	private PurchasingService _purchasingService;

	/**
	 * One runnable is reused for every posted update, so each auth change allocates nothing new.
	 */
	private final Runnable _updateButtons = new Runnable() {
		@Override
		public void run() {
			updateButtons();
		}
	};

	private final Signal.Handler<List<PropertyChange<AuthenticationModel>>> _authChangedHandler = new Signal.Handler<List<PropertyChange<AuthenticationModel>>>() {
		@Override
		public void onDispatch(List<PropertyChange<AuthenticationModel>> changes) {
			// One dispatch can carry several changes; each matching one posts an update, which
			// does no harm because updateButtons only reads the current state.
			for (PropertyChange<AuthenticationModel> change : changes) {
				if ("isSignedIn".equals(change.getPropertyName()) || "hasAuthentication".equals(change.getPropertyName())) {
					_threadUtils.runOnUiThread(_updateButtons);
				}
			}
		}
	};

	public PaywallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called after inflation, since it looks up the message, sign-in and buy views by id.
	 */
	@SuppressWarnings("unchecked")
	public void postConstruct(Collection collection, ContentElement article, EntitlementService entitlementService,
			AuthenticationModel authModel, ThreadUtils threadUtils, BackgroundExecutor executor, SettingsService settingsService,
			PurchasingService purchasingService, DeviceUtils deviceUtils, ChromeCustomization chromeCustomization) {
		_article = article;
		_authModel = authModel;
		_threadUtils = threadUtils;
		_executor = executor;
		_purchasingService = purchasingService;
		chromeCustomization.registerViews(ChromeViewType.SETTINGS, this, findViewById(R.id.paywall_message));
		findViewById(R.id.paywall_sign_in).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSignIn();
			}
		});
		findViewById(R.id.paywall_buy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				purchase();
			}
		});
		// Sets the initial visibility of the sign-in button from the current auth state.
		updateButtons();
	}

	public ContentElement<?> getArticle() {
		return _article;
	}

	public void showSignIn() {
		FragmentActivity activity = findActivity();
		// No dialog is shown when the view's context chain holds no FragmentActivity.
		if (activity != null) {
			new NativeAuthenticationFragment().show(activity.getSupportFragmentManager(), AUTH_DIALOG_TAG);
		}
	}

	/**
	 * Asks the purchasing service for the article; a completed purchase entitles it, any other
	 * answer shows that the purchase was not completed.
	 */
	public void purchase() {
		// Looked up on the calling thread before the work moves to the executor; it may be null
		// and is passed on as it is.
		final FragmentActivity activity = findActivity();
		_executor.execute(new Runnable() {
			@Override
			public void run() {
				// Stays false when purchase throws, so an exception takes the failed-status
				// branch.
				boolean paid = false;
				try {
					paid = _purchasingService.purchase(activity, _article);
				} catch (Exception e) {
					DpsLog.e(DpsLogCategory.PURCHASING, "Purchase of %s failed: %s", _article.getId(), e);
				}
				if (paid) {
					// Runs on the executor thread and blocks it until the entitlement refresh
					// ends.
					onPurchased();
				} else {
					_threadUtils.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Relies on the layout holding a TextView with this id.
							TextView status = (TextView) findViewById(R.id.paywall_status);
							status.setText(R.string.paywall_purchase_failed);
							status.setVisibility(VISIBLE);
						}
					});
				}
			}
		});
	}

	private void updateButtons() {
		// Example: hasAuthentication true and isSignedIn false gives VISIBLE; once signed in, or
		// with no authentication, the button is GONE.
		boolean canSignIn = _authModel.hasAuthentication() && !_authModel.isSignedIn();
		findViewById(R.id.paywall_sign_in).setVisibility(canSignIn ? VISIBLE : GONE);
	}

	/** Runs on the executor: refreshes the article's entitlement. */
	private void onPurchased() {
		try {
			// A refresh failure is only logged; the paywall shows no failure status for it.
			_article.refreshEntitlements().waitForCompletion();
		} catch (Exception e) {
			DpsLog.e(DpsLogCategory.ENTITLEMENT, "Entitlement refresh of %s failed: %s", _article.getId(), e);
		}
	}

	private FragmentActivity findActivity() {
		Context context = getContext();
		// Walks the base contexts, so a view inflated through a wrapper around the activity still
		// finds it; the walk stops at the first FragmentActivity or at a context that is not a
		// wrapper.
		while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof FragmentActivity ? (FragmentActivity) context : null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Skipped when postConstruct has not run yet and _authModel is still null.
		if (_authModel != null) {
			_authModel.getChangedSignal().add(_authChangedHandler);
			// The state may have changed while the view was detached and had no handler, so the
			// buttons are brought up to date.
			updateButtons();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pairs with the add in onAttachedToWindow, so the handler is registered only while the
		// view is attached.
		if (_authModel != null) {
			_authModel.getChangedSignal().remove(_authChangedHandler);
		}
		super.onDetachedFromWindow();
	}
}
