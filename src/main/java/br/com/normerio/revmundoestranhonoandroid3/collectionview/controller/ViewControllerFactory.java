package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import br.com.normerio.revmundoestranhonoandroid3.analytics.ArticleEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.BannerEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.CollectionEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.SearchEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.paywall.MeteringDwellManager;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.CollectionView;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.content.overlays.binding.OverlayBindingActionService;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revmundoestranhonoandroid3.model.Article;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.model.Publication;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.operation.download.ApplicationDownloadManager;
import br.com.normerio.revmundoestranhonoandroid3.operation.download.CollectionDownloadManager;
import br.com.normerio.revmundoestranhonoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.FontUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.NetworkUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.PreferencesService;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Class responsible for creating all the viewControllers.
 */
@Singleton
public class ViewControllerFactory {

	/**
	 * These fields are empty when the constructor finishes and are assigned afterwards by
	 * injectMembers. The factory methods read them, so they must not run on an instance that has
	 * not been injected.
	 */
	@Inject
	ArticleViewUtils _articleViewUtils;

    @Inject
    SettingsService _settingsService;

    @Inject
    ThreadUtils _threadUtils;

	@Inject
	BackgroundExecutor _executor;

    @Inject
    DeviceUtils _deviceUtils;

    @Inject
    ViewFactory _viewFactory;

	@Inject
	NetworkUtils _networkUtils;

	@Inject
	CollectionEvents _collectionEvents;

	@Inject
	ArticleEvents _articleEvents;

	@Inject
	BannerEvents _bannerEvents;

	@Inject
	ReferralMetrics _referralMetrics;

	@Inject
	EntitlementService _entitlementService;

	@Inject
	AuthenticationModel _authenticationModel;

	@Inject
	PreferencesService _preferencesService;

	@Inject
	PurgeManager _purgeManager;

	@Inject
	SearchEvents _searchEvents;

	@Inject
	PinManager _pinManager;

	@Inject
	FontUtils _fontUtils;

	@Inject
	ChromeCustomization _chromeCustomization;

	@Inject
	SignalFactory _signalFactory;

	/**
	 * The no-argument constructor is what the injector calls. Every dependency arrives later as a
	 * field, so none can be used here.
	 */
	@Inject
	public ViewControllerFactory() { }

	/** Creates the correct {@link AbstractEntityViewController} based on the ContentElementType
	 *
     * @param collectionContext Context for the collection view.
	 * @param collectionElement The {@link CollectionElement} related to the view controller.
	 * @param absoluteDistance the absolute distance from the focus element
	 * @param indexInViewablesList Index of the item in the viewables list.
	 * @param preventNewDownloads Flag that indicates if new downloads should be prevented.
	 * @return AbstractViewController
	 */
	public AbstractEntityViewController createEntityViewController(CollectionContext collectionContext, CollectionElement collectionElement, int absoluteDistance, int indexInViewablesList, boolean visibleToUser, boolean preventNewDownloads) {
		AbstractEntityViewController viewController;
		// If the content element is null, both instanceof checks fail. The else branch then throws
		// NullPointerException from getClass(), not IllegalArgumentException.
		ContentElement<?> element = collectionElement.getContentElement();
		if (element instanceof Article) {
			viewController = new ArticleViewController(collectionContext, collectionElement, (Article) element, absoluteDistance, indexInViewablesList, visibleToUser, preventNewDownloads,
				_viewFactory, _executor, _threadUtils, _deviceUtils, _signalFactory, _articleViewUtils);
		} else if (element instanceof Collection) {
			// Browse controllers get no visibleToUser flag; that argument only reaches the article
			// controller.
			viewController = new BrowseViewController(collectionContext, collectionElement, absoluteDistance, indexInViewablesList, preventNewDownloads,
				_threadUtils, _executor, _settingsService, _deviceUtils, _viewFactory, _networkUtils, _collectionEvents, _articleEvents, _bannerEvents, _signalFactory, _purgeManager, _authenticationModel, _searchEvents, _pinManager, _chromeCustomization);
		} else {
			// Any ContentElement that is neither an Article nor a Collection is rejected. A new
			// element type needs its own branch above.
			throw new IllegalArgumentException("Unhandled collection element type: " + element.getClass().getSimpleName());
		}
		return viewController;
	}

	/** Creates the correct {@link AbstractArticleContentViewController} based on the DynamicContentType and the layout mode
	 *
     * @param collectionContext Context for the collection view.
     * @param contentContext Context for the content view.
	 * @param absoluteDistance the absolute distance from the focus element
	 * @param visibleToUser Flag indicating if view is visible to user.
	 * @return AbstractArticleContentViewController
	 */
	public AbstractArticleContentViewController createArticleContentViewController(CollectionContext collectionContext, DynamicContentContext contentContext, int absoluteDistance, boolean visibleToUser) {
		DynamicContent content = contentContext.getDynamicContent();
		AbstractArticleContentViewController articleContentViewController;
		// The HTML check comes first, so HTML content never gets the fixed layout controller, even
		// when it is a fit-to-screen Article.
		if (_articleViewUtils.isHtmlArticle(content)) {
			articleContentViewController = new HtmlArticleContentViewController(collectionContext, contentContext, absoluteDistance, _signalFactory, _collectionEvents, _articleEvents);
		} else if (content instanceof Article && ((Article) content).isFitToScreen()) {
			// Only the fixed layout controller takes visibleToUser; the other two controllers are
			// built without it.
			articleContentViewController = new FixedLayoutArticleContentViewController(collectionContext, contentContext, absoluteDistance, visibleToUser, _signalFactory, _collectionEvents, _articleEvents);
		} else {
			// This is the fallback for non-HTML content that is not a fit-to-screen Article,
			// including DynamicContent that is not an Article at all.
			articleContentViewController = new PdfFitWidthArticleContentViewController(collectionContext, contentContext, absoluteDistance, _signalFactory, _collectionEvents, _articleEvents);
		}
		return articleContentViewController;
	}

	/**
	 * Creates the {@link br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionViewController}
	 *
	 * @param activity The activity that holds the collection view.
	 * @param hudViewController Related {@link HudViewController} instance.
	 * @param collectionView The view which will hold content.
	 * @param loadAt Where to load the collection the first time
	 */
    public CollectionViewController createCollectionViewController(CollectionActivity activity, HudViewController hudViewController,
			CollectionFragment collectionFragment,
            CollectionView collectionView, LoadAt loadAt) {
		// Uses no injected dependency. A new controller is returned on every call, so callers own
		// the instance.
		return new CollectionViewController(activity, hudViewController, collectionFragment, collectionView, loadAt);
	}

	/**
	 * Creates the {@link HudViewController}
	 *
	 * @param collectionActivity The activity that holds the collection view.
	 * @return The {@link HudViewController} instance.
	 */
	public HudViewController createHudViewController(CollectionActivity collectionActivity) {
		// A new HUD controller is built on each call, not cached, even though the factory itself
		// is a singleton.
		return new HudViewController(collectionActivity, _threadUtils, _referralMetrics, _executor, _networkUtils, _entitlementService, _authenticationModel, _viewFactory, _preferencesService, _deviceUtils, _searchEvents, _fontUtils, _chromeCustomization);
	}

	/**
	 * Creates the {@link CollectionContext}
	 *
     * @param collectionActivity The activity that holds the collection view.
     * @param hudViewController Related {@link HudViewController} instance.
     * @param rootCollectionElement The root {@link CollectionElement} being loaded.
	 */
    public CollectionContext createCollectionContext(CollectionActivity collectionActivity,
			HudViewController hudViewController, CollectionElement rootCollectionElement,
			UnversionedReference<Publication> publication, CollectionElement initialCollectionElement,
			CollectionFragment fragment, ApplicationDownloadManager applicationDownloadManager, boolean buttonPressDirectOpenTo) {
		// The factory passes itself to the context so that controllers created through the context
		// share these same injected dependencies.
		return new CollectionContext(collectionActivity, hudViewController, rootCollectionElement, publication, initialCollectionElement, fragment, applicationDownloadManager, this, buttonPressDirectOpenTo);
	}

	/**
	 * Creates the {@link br.com.normerio.revmundoestranhonoandroid3.content.overlays.binding.OverlayBindingActionService}
	 *
	 * @return The {@link br.com.normerio.revmundoestranhonoandroid3.content.overlays.binding.OverlayBindingActionService} instance.
	 */
	public OverlayBindingActionService createOverlayBindingActionService(CollectionFragment collectionFragment) {
		return new OverlayBindingActionService(_executor, collectionFragment);
	}

	/**
	 * Creates the {@link CollectionDownloadManager}
	 *
	 * @return The {@link CollectionDownloadManager} instance.
	 */
	public CollectionDownloadManager createCollectionDownloadManager(Collection collection, CollectionScrollPositionManager collectionScrollPositionManager) {
		// Every download manager made here gets a fixed true second argument; callers cannot
		// change it.
		return new CollectionDownloadManager(collection, true, collectionScrollPositionManager, _signalFactory);
	}

	/**
	 * Creates the {@link MeteringDwellManager}
	 *
	 * @return The {@link MeteringDwellManager} instance.
	 */
	public MeteringDwellManager createMeteringDwellManager(CollectionContext collectionContext, CollectionScrollPositionManager collectionScrollPositionManager) {
		// Uses no injected dependency. Both arguments are passed through unchanged.
		return new MeteringDwellManager(collectionContext, collectionScrollPositionManager);
	}

	/**
	 * Creates the {@link CollectionScrollPositionManager}
	 *
	 * @return The {@link CollectionScrollPositionManager} instance.
	 */
	public CollectionScrollPositionManager createCollectionScrollPositionManager(CollectionElement collectionElement, Collection collection,
			CollectionScrollPositionManager.ScrollPositionManagerMode managerMode, boolean buttonPressDirectOpenTo) {
		// The mode and buttonPressDirectOpenTo are forwarded unchanged; only the signal factory is
		// added from injection.
		return new CollectionScrollPositionManager(collectionElement, collection, managerMode, _signalFactory, buttonPressDirectOpenTo);
	}
}
