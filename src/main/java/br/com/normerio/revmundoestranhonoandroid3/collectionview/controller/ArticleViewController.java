/*
 * Drives one article page. The constructor subscribes to authentication changes and, unless new
 * downloads are prevented, starts an update-and-download operation on the UI thread. The
 * operation's done handler runs on a worker thread. It builds a content context only for an
 * entitled article and posts show to the UI thread, which installs either the paywall or a content
 * controller. While the paywall is shown, a sign-in change restarts the download, so the content
 * can replace the paywall. setWindowPosition tracks whether the article is in view, which decides
 * if a failure alert is shown and if a failed download is retried. onDestroy detaches every
 * handler.
 */
package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.R;
import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeAlertDialog;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.paywall.PaywallView;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.ArticleView;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.EntityView;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.Article;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationState;
import br.com.normerio.revmundoestranhonoandroid3.signal.PropertyChange;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.utils.AlertUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Shows one article: updates and downloads it (DynamicContentUpdateAndDownloadOperationList), then shows its
 * content through a content controller, or the paywall when the user is not entitled to it. A sign-in runs the
 * update again, so the content shows once the user is entitled.
 */
public class ArticleViewController extends AbstractEntityViewController {
	/**
	 * Filled by the inject call in the constructor. That call must come before the authentication
	 * model is used there.
	 */
	@Inject ViewControllerFactory _controllerFactory;
	@Inject OperationFactory _operationFactory;
	@Inject AuthenticationModel _authenticationModel;
	@Inject AlertUtils _alertUtils;

	private final Article _article;
	private final ViewFactory _viewFactory;
	private final ThreadUtils _threadUtils;
	private final ArticleView _articleView;
	/**
	 * True only at distance 0. It decides whether a failed download shows an alert.
	 */
	private boolean _visibleToUser;
	/**
	 * Non-null while an operation runs, which stops a second one from starting. It is cleared on
	 * the UI thread when the operation finishes or fails.
	 */
	private Operation<OperationProgress> _downloadOperation;
	private AbstractArticleContentViewController _contentController;
	/**
	 * Set while the paywall is shown. While it is set, a sign-in change starts a new download and
	 * setWindowPosition makes no retry.
	 */
	private PaywallView _paywallView;

	/** The update and download finished (worker thread). */
	private final Signal.Handler<Operation<OperationProgress>> _downloadDoneHandler = new Signal.Handler<Operation<OperationProgress>>() {
		@Override
		public void onDispatch(Operation<OperationProgress> operation) {
			// Removed first so the handler fires once per operation; a later startDownload adds it
			// again to its new operation.
			operation.getWorkDoneSignal().remove(this);
			// Any state other than COMPLETED is treated as a failure, reported with the
			// operation's throwable.
			if (operation.getState() != OperationState.COMPLETED) {
				onDownloadFailed(operation.getThrowable());
				return;
			}
			// Reading the shared resources may touch the database, so it happens here, off the UI thread.
			final DynamicContentContext contentContext = _article.isEntitled() ? createContentContext() : null;
			// show touches views and _downloadOperation is handled on the UI thread, so the result
			// is posted there.
			_threadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Cleared before show so a later startDownload, such as one from a sign-in, is
					// not blocked by the finished operation.
					_downloadOperation = null;
					show(contentContext);
				}
			});
		}
	};

	/** A sign-in or sign-out may change the entitlements: update again while the paywall shows. */
	private final Signal.Handler<List<PropertyChange<AuthenticationModel>>> _authenticationHandler = new Signal.Handler<List<PropertyChange<AuthenticationModel>>>() {
		@Override
		public void onDispatch(List<PropertyChange<AuthenticationModel>> changes) {
			for (PropertyChange<AuthenticationModel> change : changes) {
				// Only isSignedIn changes matter. If one dispatch holds several, each posts a run,
				// but after the first starts an operation the guard in startDownload makes the
				// rest no-ops.
				if ("isSignedIn".equals(change.getPropertyName())) {
					_threadUtils.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Once the content is shown there is no paywall, so authentication
							// changes no longer trigger downloads.
							if (_paywallView != null) {
								startDownload();
							}
						}
					});
				}
			}
		}
	};

	public ArticleViewController(CollectionContext collectionContext, CollectionElement collectionElement, Article article, int absoluteDistance,
			int indexInViewablesList, boolean visibleToUser, boolean preventNewDownloads, ViewFactory viewFactory, BackgroundExecutor executor,
			ThreadUtils threadUtils, DeviceUtils deviceUtils, SignalFactory signalFactory, ArticleViewUtils articleViewUtils) {
		super(collectionContext, collectionElement, absoluteDistance, indexInViewablesList, preventNewDownloads);
		// Must come before the authentication model is used a few lines below, because that field
		// is filled only by this call.
		MainApplication.getApplication().getApplicationGraph().inject(this);
		_article = article;
		_viewFactory = viewFactory;
		_threadUtils = threadUtils;
		_visibleToUser = visibleToUser;
		// The view is created at once, so getView works before any download result arrives.
		_articleView = viewFactory.createArticleView(collectionContext.getActivity());
		_authenticationModel.getChangedSignal().add(_authenticationHandler);
		// With preventNewDownloads set, nothing starts here and setWindowPosition does not retry
		// either.
		if (!preventNewDownloads) {
			startDownload();
		}
	}

	@Override
	public EntityView getView() {
		return _articleView;
	}

	public Article getArticle() {
		return _article;
	}

	/** The content controller once the article shows, else null. */
	public AbstractArticleContentViewController getContentController() {
		return _contentController;
	}

	@Override
	public void setWindowPosition(int absoluteDistance, int indexInViewablesList) {
		super.setWindowPosition(absoluteDistance, indexInViewablesList);
		// Distance 0 means the article is in focus.
		_visibleToUser = absoluteDistance == 0;
		// Once content is shown, a move only forwards the distance; there is no download to retry.
		if (_contentController != null) {
			_contentController.setAbsoluteDistance(absoluteDistance);
		} else if (_visibleToUser && _paywallView == null && !_preventNewDownloads) {
			// A download that failed out of view is tried again (and its failure shown) once the article is in view.
			startDownload();
		}
	}

	/** Updates and downloads the article (UI thread). */
	void startDownload() {
		// At most one operation runs at a time, and a destroyed controller starts none.
		if (_downloadOperation != null || _destroyed) {
			return;
		}
		// The element's own collection is used when it has one; otherwise the collection context's
		// collection is used.
		final Collection collection = _collectionElement.getCollection() != null ? _collectionElement.getCollection() : _collectionContext.getCollection();
		try {
			_downloadOperation = _operationFactory.createDynamicContentUpdateAndDownloadOperationList(collection, _collectionElement, _article, false);
			_downloadOperation.getWorkDoneSignal().add(_downloadDoneHandler);
			_downloadOperation.start();
		} catch (Exception e) {
			_downloadOperation = null;
			onDownloadFailed(e);
		}
	}

	private DynamicContentContext createContentContext() {
		final List<SharedResource> sharedResources = new ArrayList<SharedResource>();
		// Each shared resource joined to the article is taken at its current version, keeping the
		// article's order.
		for (DynamicContentSharedResource contentSharedResource : _article.getSharedResources()) {
			sharedResources.add(contentSharedResource.getSharedResource().getCurrent());
		}
		return new DynamicContentContext(_collectionElement, _article, sharedResources);
	}

	/** Shows the content (a context is given) or the paywall (UI thread). */
	private void show(DynamicContentContext contentContext) {
		// A posted result can arrive after onDestroy; it is then ignored.
		if (_destroyed) {
			return;
		}
		if (contentContext == null) {
			// The paywall is created only once; later unentitled results keep the same one.
			if (_paywallView == null) {
				_paywallView = _viewFactory.createPaywallView(_collectionContext.getActivity(), _articleView, _collectionContext.getCollection(), _article);
				_articleView.setPaywallView(_paywallView);
			}
			return;
		}
		// The article is now entitled, for example after a sign-in, so the paywall is removed
		// before the content is set.
		if (_paywallView != null) {
			_articleView.setPaywallView(null);
			_paywallView = null;
		}
		// The content controller is created only once; a later successful result leaves it in
		// place and its context is unused.
		if (_contentController == null) {
			// It receives the distance and visibility at this moment; later moves reach it through
			// setAbsoluteDistance.
			_contentController = _controllerFactory.createArticleContentViewController(_collectionContext, contentContext, _absoluteDistance, _visibleToUser);
			_articleView.setContentView(_contentController.getView());
		}
	}

	private void onDownloadFailed(final Throwable throwable) {
		// Logged on the calling thread, which can be the worker thread of the done handler or the
		// UI thread.
		DpsLog.e(DpsLogCategory.VIEW_CONTROLLER, "Download of article %s failed: %s", _article.getId(), throwable);
		_threadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With the field cleared and no paywall set, the next setWindowPosition at
				// distance 0 retries the download.
				_downloadOperation = null;
				// Failures out of view show no alert; the retry when the article comes into view
				// shows one if it fails again.
				if (_destroyed || !_visibleToUser) {
					return;
				}
				final ChromeAlertDialog alert = _alertUtils.createAlertBuilder();
				// createAlertBuilder can return null, and then no alert is shown.
				if (alert != null) {
					// The title falls back to the article's name when it has none.
					alert.setTitle(BrowseViewController.getTitle(_article))
							.setMessage(R.string.article_download_failed)
							.setPositiveButton(android.R.string.ok, null)
							.show();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unsubscribed so the authentication model no longer calls into this destroyed controller.
		_authenticationModel.getChangedSignal().remove(_authenticationHandler);
		if (_downloadOperation != null) {
			// Only the handler is detached, so a result still arriving is ignored. Results already
			// posted are dropped by the _destroyed checks in show and in the failure runnable.
			_downloadOperation.getWorkDoneSignal().remove(_downloadDoneHandler);
		}
		// The content controller is destroyed and dropped with this controller.
		if (_contentController != null) {
			_contentController.onDestroy();
			_contentController = null;
		}
	}
}
