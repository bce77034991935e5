/*
 * Holds the shared state and controllers for one collection fragment: the element it displays, its
 * publication and drawer element, and the managers built for it. The constructor makes each
 * controller in order, because later ones take earlier ones as input: the scroll position manager
 * feeds the collection download manager and the metering dwell manager. The constructor registers
 * the download manager with the application download manager, and onDestroy unregisters it.
 * getOverlay keeps one view model per overlay in a map guarded by its own lock.
 */
package br.com.normerio.revmundoestranhonoandroid3.collectionview;

import br.com.normerio.revmundoestranhonoandroid3.articlemodel.Dimension;
import br.com.normerio.revmundoestranhonoandroid3.articlemodel.Overlay;
import br.com.normerio.revmundoestranhonoandroid3.articlemodel.VideoOverlay;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.BackStackManager;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionScrollPositionManager;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.HudViewController;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.NavigationController;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ViewControllerFactory;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.model.AbstractContentViewModel;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.model.VideoOverlayViewModel;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.paywall.MeteringDwellManager;
import br.com.normerio.revmundoestranhonoandroid3.content.overlays.binding.OverlayBindingActionService;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.Publication;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.operation.download.ApplicationDownloadManager;
import br.com.normerio.revmundoestranhonoandroid3.operation.download.CollectionDownloadManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Groups everything a collection fragment and its controllers need, so they can reach each other
 * through one object passed around as the context.
 */
public class CollectionContext {
    /**
     * Cache of overlay view models keyed by the overlay, using its equals and hashCode. Every read
     * and write happens inside a block synchronized on this map. Entries are never removed,
     * including in onDestroy.
     */
    private final Map<Overlay, AbstractContentViewModel<?>> _currentOverlays = new HashMap<Overlay, AbstractContentViewModel<?>>();
    private final CollectionFragment _fragment;
    private final CollectionActivity _activity;
    private final OverlayBindingActionService _bindingService;

    /* Collection elements */
    private final UnversionedReference<Publication> _publication;
    private final CollectionElement _drawerCollectionElement;
    private final CollectionElement _collectionElement;
    /**
     * Captured once at construction. It is the same content element that getCollection casts again
     * on every call.
     */
    private final Collection _displayedCollection;

    private final CollectionDownloadManager _collectionDownloadManager;
    private final ApplicationDownloadManager _applicationDownloadManager;
    private final CollectionScrollPositionManager _scrollPositionManager;
    private final BackStackManager _backStackManager;
    private final NavigationController _navController;
    private final MeteringDwellManager _meteringDwellManager;
    private final HudViewController _hudViewController;

    /**
     * The dimension last set as navigation target.
     */
    private Dimension _targetDimension = null;

    /**
     * Builds the context and its controllers for a collection fragment.
     *
     * @param activity        The activity hosting the collection fragment.
     * @param hudViewController
     *                        The HUD view controller.
     * @param displayedCollectionElement
     *                        The collection element to be rendered by the collection view.
     * @param publication     The publication that this collection element belongs to.
     * @param drawerCollectionElement
     *                        The collection element representing the drawer of this publication.
     * @param fragment        The collection fragment.
     * @param applicationDownloadManager
     *                        The application download manager to which the new context will be registered.
     * @param controllerFactory
     *                        Creates the components required by the collection context.
     * @param shouldPerformDirectOpenTo
     *                        Whether a direct open-to is performed, passed on to the scroll position manager.
     */
    public CollectionContext(final CollectionActivity activity, final HudViewController hudViewController,
            CollectionElement displayedCollectionElement, UnversionedReference<Publication> publication,
            final CollectionElement drawerCollectionElement, final CollectionFragment fragment,
            final ApplicationDownloadManager applicationDownloadManager,
            final ViewControllerFactory controllerFactory, final boolean shouldPerformDirectOpenTo) {
        _activity = activity;
        _hudViewController = hudViewController;
        _collectionElement = displayedCollectionElement;
        // The cast throws ClassCastException if the displayed element's content is not a
        // Collection, so callers must only pass collection elements here.
        _displayedCollection = (Collection)displayedCollectionElement.getContentElement();
        _publication = publication;
        _drawerCollectionElement = drawerCollectionElement;
        _fragment = fragment;
        // The binding service only receives the fragment here. It gets the full context later,
        // through postConstruct.
        _bindingService = controllerFactory.createOverlayBindingActionService(_fragment);
        _scrollPositionManager = controllerFactory.createCollectionScrollPositionManager(
                _collectionElement, (Collection)_collectionElement.getContentElement(),
                CollectionScrollPositionManager.ScrollPositionManagerMode.COLLECTION_FRAGMENT, shouldPerformDirectOpenTo);
        // The download manager is built after the scroll position manager because it takes that
        // manager as an argument.
        _collectionDownloadManager = controllerFactory.createCollectionDownloadManager(
                (Collection)displayedCollectionElement.getContentElement(),
                _scrollPositionManager);
        _applicationDownloadManager = applicationDownloadManager;
        // Registration is undone in onDestroy. Without that call, the application manager keeps a
        // reference to this fragment's download manager.
        _applicationDownloadManager.addFragmentDownloadManager(_collectionDownloadManager);
        _backStackManager = new BackStackManager();
        _navController = new NavigationController(_backStackManager);
        // Both postConstruct calls pass this while it is still being built. _meteringDwellManager
        // is assigned only afterwards, so getMeteringDwellManager returns null during these calls.
        _bindingService.postConstruct(this);
        _navController.postConstruct(this);
        _meteringDwellManager = controllerFactory.createMeteringDwellManager(this, _scrollPositionManager);
    }

    public CollectionActivity getActivity() {
        return _activity;
    }

    public CollectionFragment getFragment() {
        return _fragment;
    }

    public OverlayBindingActionService getOverlayBindingActionService() {
        return _bindingService;
    }

    public CollectionDownloadManager getCollectionDownloadManager() {
        return _collectionDownloadManager;
    }

    public NavigationController getNavigationController() {
        return _navController;
    }

    public MeteringDwellManager getMeteringDwellManager() {
        return _meteringDwellManager;
    }

    public CollectionScrollPositionManager getScrollPositionManager() {
        return _scrollPositionManager;
    }

    public CollectionElement getCollectionElement() {
        return _collectionElement;
    }

    /**
     * Casts again on every call. It throws ClassCastException if the element's content is not a
     * Collection.
     */
    public Collection getCollection() {
        return (Collection)_collectionElement.getContentElement();
    }

    public Collection getDisplayedCollection() {
        return _displayedCollection;
    }

    public UnversionedReference<Publication> getPublication() {
        return _publication;
    }

    public CollectionElement getDrawerCollectionElement() {
        return _drawerCollectionElement;
    }

    public Collection getDrawerCollection() {
        // Casts the drawer element's content on each call, so it fails the same way if that
        // content is not a Collection.
        return (Collection)_drawerCollectionElement.getContentElement();
    }

    public HudViewController getHudViewController() {
        return _hudViewController;
    }

    /**
     * Provides the collection element in focus at the current scroll position.
     */
    public CollectionElement getCollectionElementInFocus() {
        // Reads the focus element from the scroll position manager's current position, so the
        // result changes as the user scrolls.
        return _scrollPositionManager.getScrollPosition().getFocusElement();
    }

    /**
     * Sets the dimension to which navigation is taking the user.
     *
     * @param dim
     *            The target dimension. May be null.
     */
    public void setTargetDimension(Dimension dim) {
        _targetDimension = dim;
    }

    /**
     * Returns the cached view model for the overlay, creating and caching one on the first
     * request. Only VideoOverlay instances get a view model: any other overlay returns null and
     * nothing is cached for it. For example, two calls with the same video overlay return one
     * shared instance. The new view model uses the element of the collectionContext argument, not
     * of this context.
     */
    public AbstractContentViewModel<?> getOverlay(CollectionContext collectionContext, DynamicContentContext contentContext, Overlay overlay) {
        synchronized (_currentOverlays)  {
            AbstractContentViewModel<?> viewModel = _currentOverlays.get(overlay);
            if (viewModel == null) {
                if (overlay instanceof VideoOverlay) {
                    VideoOverlay videoOverlay = (VideoOverlay)overlay;
                    viewModel = new VideoOverlayViewModel(videoOverlay, contentContext.getDynamicContent(), collectionContext.getCollectionElement());
                } else {
                    // Returning from inside the synchronized block releases the lock. Nothing is
                    // put in the map, so the same check repeats on every later request.
                    return null;
                }
                _currentOverlays.put(overlay, viewModel);
            }
            return viewModel;
        }
    }

    /**
     * Tears down in order: purges the download manager, detaches it from the application download
     * manager, then destroys the scroll position manager.
     */
    public void onDestroy() {
        this._collectionDownloadManager.purgeAndDestroy();
        this._applicationDownloadManager.removeFragmentDownloadManager(_collectionDownloadManager);
        this._scrollPositionManager.onDestroy();
    }

    /**
     * @return True if the displayed collection element is the drawer collection element.
     */
    public boolean isTopLevelElement() {
        // Uses reference identity, not equals. It is true only when the same CollectionElement
        // object was passed as both the displayed and the drawer element.
        return _drawerCollectionElement == _collectionElement;
    }
}
