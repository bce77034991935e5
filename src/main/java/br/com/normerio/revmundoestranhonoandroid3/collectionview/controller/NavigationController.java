package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import android.app.Activity;
import android.net.Uri;

import br.com.normerio.revmundoestranhonoandroid3.InAppBrowserActivity;
import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.articlemodel.parser.OverlayType;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.utils.ExternalIntentHandler;
import br.com.normerio.revmundoestranhonoandroid3.utils.UriUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Moves the collection view between elements: card choices, navto:/goto: links of articles, Back, and links that
 * leave the collection (in-app browser or another app).
 */
public class NavigationController {

	/**
	 * Describes who changed a scroll position and whether the change should be animated. Listeners compare the
	 * source with themselves to ignore their own changes.
	 */
	public static class ScrollDescriptor {
		private final Object _source;

		public ScrollDescriptor(Object source, boolean animated) {
			_source = source;
		}

		public Object getSource() {
			return _source;
		}
	}

	@Inject ExternalIntentHandler _externalIntentHandler;
	@Inject ThreadUtils _threadUtils;
	@Inject BackgroundExecutor _executor;

	private final BackStackManager _backStackManager;
	private CollectionContext _collectionContext;
	private CollectionViewController _viewController;

	public NavigationController(BackStackManager backStackManager) {
		MainApplication.getApplication().getApplicationGraph().inject(this);
		_backStackManager = backStackManager;
	}

	/** Runs inside CollectionContext's constructor: only keeps the context. */
	public void postConstruct(CollectionContext collectionContext) {
		_collectionContext = collectionContext;
	}

	/** The collection view controller that shows this context; set once the context is built. */
	void setViewController(CollectionViewController viewController) {
		_viewController = viewController;
	}

	BackStackManager getBackStackManager() {
		return _backStackManager;
	}

	/**
	 * A card was chosen: brings its element into focus. The current position goes on the back stack.
	 *
	 * @param parentElement The collection element whose collection holds the chosen element.
	 * @param element       The chosen element.
	 */
	public void navigateTo(CollectionElement parentElement, CollectionElement element) {
		final CollectionViewController controller = _viewController;
		if (controller == null) {
			return;
		}
		_backStackManager.push(controller.getCurrentEntry());
		if (parentElement == _collectionContext.getCollectionElement()) {
			_collectionContext.getScrollPositionManager().setScrollPosition(element, new ScrollDescriptor(this, true), true);
			controller.showContent();
		} else {
			controller.display(parentElement, element.getContentElement().getName(), false);
		}
	}

	/**
	 * Returns to the last position on the back stack.
	 *
	 * @return false when there is nothing to go back to.
	 */
	public boolean goBack() {
		final CollectionViewController controller = _viewController;
		final BackStackManager.Entry entry = _backStackManager.pop();
		if (controller == null || entry == null) {
			return false;
		}
		if (entry.displayedElement == _collectionContext.getCollectionElement()) {
			if (entry.focusName != null) {
				_collectionContext.getScrollPositionManager().setScrollPosition(entry.focusName, new ScrollDescriptor(this, false));
			}
			if (entry.browsing) {
				controller.showBrowse();
			} else {
				controller.showContent();
			}
		} else {
			controller.display(entry.displayedElement, entry.focusName, entry.browsing);
		}
		return true;
	}

	/**
	 * The user took a newer stored version of a collection (update pill): it becomes the current version, and the
	 * collection view loads again from the top-level content.
	 */
	public void applyUpdate(final UnversionedReference<?> reference) {
		_executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					reference.applyLatest();
				} catch (SQLException e) {
					DpsLog.e(DpsLogCategory.VIEW_CONTROLLER, "Applying the update of %s failed: %s", reference, e);
					return;
				}
				_threadUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (_viewController != null) {
							_viewController.reload();
						}
					}
				});
			}
		});
	}

	/** navto://name: brings the named element into focus, keeping the current position for Back. */
	public void handleNavToUri(Uri uri) {
		bringIntoFocus(uri, true);
	}

	/** goto://name: brings the named element into focus without a back-stack entry. */
	public void handleGoToUri(Uri uri) {
		bringIntoFocus(uri, false);
	}

	private void bringIntoFocus(Uri uri, boolean keepHistory) {
		final String name = getElementName(uri);
		final CollectionViewController controller = _viewController;
		final CollectionScrollPositionManager manager = _collectionContext.getScrollPositionManager();
		if (manager.getScrollPosition().getViewablePosition(name) < 0) {
			DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Cannot navigate to %s: no such element in this collection", uri);
			return;
		}
		if (keepHistory && controller != null) {
			_backStackManager.push(controller.getCurrentEntry());
		}
		_collectionContext.setTargetDimension(null);
		manager.setScrollPosition(name, new ScrollDescriptor(this, true));
		if (controller != null) {
			controller.showContent();
		}
	}

	/** The element name of a navto/goto URI: its host ("navto://name"), else its scheme-specific part ("navto:name"). */
	private static String getElementName(Uri uri) {
		String name = uri.getHost();
		if (name == null || name.isEmpty()) {
			name = uri.getSchemeSpecificPart();
			while (name != null && name.startsWith("/")) {
				name = name.substring(1);
			}
		}
		if (name != null) {
			int end = name.indexOf('/');
			if (end >= 0) {
				name = name.substring(0, end);
			}
		}
		return name == null || name.isEmpty() ? null : name;
	}

	/**
	 * A link that leaves the collection. Called from page script, off the UI thread.
	 *
	 * @param contentContext  The article the link comes from (its shared resources serve the in-app browser).
	 * @param uri             The link.
	 * @param useInAppBrowser Whether http and file links open in the in-app browser rather than another app.
	 */
	public void handleUri(final DynamicContentContext contentContext, final Uri uri, boolean useInAppBrowser) {
		if (useInAppBrowser && (UriUtils.isHttpUri(uri) || UriUtils.isFileUri(uri))) {
			_threadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Activity activity = _collectionContext.getActivity();
					InAppBrowserActivity.start(activity != null ? activity : MainApplication.getAppContext(), contentContext, uri);
				}
			});
		} else if (!_externalIntentHandler.handleUriWithAnalytics(uri, null, OverlayType.WEBVIEW)) {
			DpsLog.e(DpsLogCategory.VIEW_CONTROLLER, "No available activity for %s", uri);
		}
	}
}
