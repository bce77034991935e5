/*
 * Runs on the UI thread except for background loads, and keeps one CollectionContext at a time.
 * The constructor wires the page swipe listener and calls reload; CollectionViewUtils loads in the
 * background and calls back on the UI thread, and then buildContext makes the context and shows
 * the browse page or the window. From then on, changes to the scroll position, whether from
 * swipes, page gestures or navigation, come back through _positionChangedHandler, which persists
 * the position and rebuilds the window. Every new load first tears down the old context, and
 * _destroyed stops late callbacks once onDestroy has run.
 */
package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import android.content.DialogInterface;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.R;
import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeAlertDialog;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.CollectionView;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.SplashScreenView;
import br.com.normerio.revmundoestranhonoandroid3.content.MediaPlaybackManager;
import br.com.normerio.revmundoestranhonoandroid3.content.MemoryManager;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.CollectionScrollPosition;
import br.com.normerio.revmundoestranhonoandroid3.model.Publication;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationManager;
import br.com.normerio.revmundoestranhonoandroid3.operation.download.ApplicationDownloadManager;
import br.com.normerio.revmundoestranhonoandroid3.placeholder.peekaboo.PeekabooManager;
import br.com.normerio.revmundoestranhonoandroid3.signal.PropertyChange;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.utils.AlertUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.NetworkUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory;
import br.com.normerio.revmundoestranhonoandroid3.webview.DpsCordovaWebViewFactory;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Drives the CollectionView of a collection fragment. Shows a splash screen until the publication and its
 * top-level collection are ready, then builds the CollectionContext and shows either the displayed collection's
 * browse page (its cards) or the element in focus with its enabled neighbours (WindowLocation), following the
 * scroll position manager. Leaving releases the controllers and destroys the context.
 */
public class CollectionViewController {
	/**
	 * The injected fields are filled by the application graph's inject call at the start of the
	 * constructor. That call comes before reload, so _collectionViewUtils and _controllerFactory
	 * are already set when they are first used.
	 */
	BackgroundExecutor _executor;
	EntityFactory _entityFactory;
	ViewFactory _viewFactory;
	ViewControllerFactory _controllerFactory;
	MemoryManager _memoryManager;
	ThreadUtils _threadUtils;
	MediaPlaybackManager _mediaManager;
	PeekabooManager _peekabooManager;
	NetworkUtils _networkUtils;
	EntitlementService _entitlementService;
	CollectionViewUtils _collectionViewUtils;
	ApplicationDownloadManager _applicationDownloadManager;
	AuthenticationModel _authenticationModel;
	DpsCordovaWebViewFactory _webViewFactory;
	PinManager _pinManager;
	OperationManager _operationManager;
	OperationFactory _operationFactory;

	private final CollectionActivity _activity;
	private final HudViewController _hudViewController;
	private final CollectionFragment _fragment;
	private final CollectionView _collectionView;
	/**
	 * Kept so that every reload, including a retry after a failed load, asks for the same place.
	 */
	private final LoadAt _loadAt;
	/**
	 * Non-null exactly while the splash screen is in the view, so showSplashScreen uses it as the
	 * flag.
	 */
	private SplashScreenView _splashScreen;
	/**
	 * Background loads answer later on the UI thread, so each callback checks this flag before
	 * building a context for a fragment that is already gone.
	 */
	private boolean _destroyed;

	/**
	 * Set by the top-level load and reused when display builds contexts for nested collections.
	 */
	private UnversionedReference<Publication> _publication;
	private CollectionElement _topLevelElement;
	/**
	 * Null while a load is pending and after teardown, which is why the position handler, onSwiped
	 * and goBack check it.
	 */
	private CollectionContext _context;
	/** Showing the displayed collection's browse page rather than the element in focus. */
	private boolean _browsing;
	/**
	 * Created on entering browse mode and null whenever content is shown.
	 */
	private AbstractEntityViewController _browseController;
	/** The controllers of the elements in the window around the focus. */
	private Map<CollectionElement, AbstractEntityViewController> _controllers = new IdentityHashMap<CollectionElement, AbstractEntityViewController>();

	/** The scroll position changed (any thread). */
	private final Signal.Handler<PropertyChange<CollectionScrollPositionManager>> _positionChangedHandler = new Signal.Handler<PropertyChange<CollectionScrollPositionManager>>() {
		@Override
		public void onDispatch(final PropertyChange<CollectionScrollPositionManager> change) {
			// The signal may fire on any thread, and the views change below, so the work moves to
			// the UI thread.
			_threadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A dispatch queued before a teardown can arrive after the context has
					// changed, so only changes from the current context's manager are handled.
					if (_context == null || change.getSource() != _context.getScrollPositionManager()) {
						return;
					}
					// The manager wrote the new position to the element: keep it for the next start.
					_context.getCollectionElement().backgroundPersist();
					// On the browse page there is no window to rebuild, so the position is only
					// persisted.
					if (!_browsing) {
						updateWindow();
					}
				}
			});
		}
	};

	CollectionViewController(CollectionActivity activity, HudViewController hudViewController, CollectionFragment collectionFragment,
			CollectionView collectionView, LoadAt loadAt) {
		MainApplication.getApplication().getApplicationGraph().inject(this);
		_activity = activity;
		_hudViewController = hudViewController;
		_fragment = collectionFragment;
		_collectionView = collectionView;
		// Each WindowLocation is reset before the first window is built from their enabled flags
		// and distances.
		for (WindowLocation location : WindowLocation.values()) {
			location.reset();
		}
		// Swipes arrive at onSwiped, which ignores them while browsing or when there is no
		// context.
		_collectionView.setOnPageSwipeListener(new CollectionView.OnPageSwipeListener() {
			@Override
			public void onPageSwiped(int toIndex) {
				onSwiped(toIndex);
			}
		});
		// The HUD is optional. When there is one, it gets this controller so that its Back and Up
		// reach goBack.
		if (_hudViewController != null) {
			_hudViewController.setCollectionViewController(this);
		}
		_loadAt = loadAt;
		// Called last, because reload reads _loadAt.
		reload();
	}

	/** Shows the splash screen, gets the top-level content ready and shows it (again). */
	void reload() {
		// Teardown comes first, so that a retry does not leave the old controllers or the old
		// signal handler attached.
		tearDownContext();
		showSplashScreen(true);
		_collectionViewUtils.loadTopLevelContent(_loadAt, new CollectionViewUtils.LoadCallback<CollectionElement>() {
			@Override
			public void onLoaded(CollectionElement topLevelElement) {
				if (_destroyed) {
					return;
				}
				// A null element means the background load failed and the failure was logged.
				if (topLevelElement == null) {
					showLoadFailure();
					return;
				}
				_publication = MainApplication.getPublication();
				_topLevelElement = topLevelElement;
				final Collection collection = (Collection) topLevelElement.getContentElement();
				// Any openTo other than CONTENT_VIEW opens on the browse page. There is no focus
				// name and no back stack to copy, so the view starts at the scroll position
				// manager's own position.
				buildContext(topLevelElement, null, collection.getOpenTo() != Collection.OpenTo.CONTENT_VIEW, null);
			}
		});
	}

	/** The publication could not be loaded (logged): tells the user, who may try again. */
	private void showLoadFailure() {
		final ChromeAlertDialog alert = MainApplication.getApplication().getApplicationGraph().get(AlertUtils.class).createAlertBuilder();
		// When no alert builder is available, nothing is shown and the splash screen stays.
		if (alert != null) {
			alert.setMessage(R.string.publication_load_failed).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The button can be tapped after the fragment is destroyed.
					if (!_destroyed) {
						reload();
					}
				}
			}).show();
		}
	}

	private void showSplashScreen(boolean show) {
		// Two show calls in a row add a single splash view, and hiding when none is shown does
		// nothing.
		if (show && _splashScreen == null) {
			_splashScreen = _viewFactory.createSplashScreenView(_activity, _collectionView);
			_collectionView.addView(_splashScreen);
		} else if (!show && _splashScreen != null) {
			_collectionView.removeView(_splashScreen);
			_splashScreen = null;
		}
	}

	public CollectionContext getCollectionContext() {
		return _context;
	}

	/** The controllers shown now: the browse page's, or those of the window around the focus. */
	public java.util.Collection<AbstractEntityViewController> getEntityViewControllers() {
		// values() is a view of the current map. releaseWindow replaces the map rather than
		// clearing it, so a view taken earlier keeps the old controllers.
		return _browsing && _browseController != null ? java.util.Collections.singletonList(_browseController) : _controllers.values();
	}

	/** Where the view is now, for the back stack. */
	BackStackManager.Entry getCurrentEntry() {
		// Needs a built context, because _context is null while a load is pending.
		final CollectionElement focus = _context.getCollectionElementInFocus();
		// The focus name is null when no element is in focus.
		return new BackStackManager.Entry(_context.getCollectionElement(), focus != null ? focus.getContentElement().getName() : null, _browsing);
	}

	/**
	 * Shows another collection element's collection (a nested collection), with the named element in focus, once it
	 * is ready. The back stack carries over.
	 */
	void display(final CollectionElement displayedElement, final String focusName, final boolean browsing) {
		// Read before tearDownContext destroys the old context, then copied into the new one in
		// buildContext.
		final BackStackManager backStack = _context.getNavigationController().getBackStackManager();
		tearDownContext();
		showSplashScreen(true);
		_collectionViewUtils.loadCollection((Collection) displayedElement.getContentElement(), new CollectionViewUtils.LoadCallback<Collection>() {
			@Override
			public void onLoaded(Collection collection) {
				// On a failed load (null) the splash screen stays and no context is built. There
				// is no retry dialog here, unlike reload.
				if (!_destroyed && collection != null) {
					buildContext(displayedElement, focusName, browsing, backStack);
				}
			}
		});
	}

	private void buildContext(CollectionElement displayedElement, String focusName, boolean browsing, BackStackManager backStack) {
		showSplashScreen(false);
		_context = _controllerFactory.createCollectionContext(_activity, _hudViewController, displayedElement, _publication,
				_topLevelElement, _fragment, _applicationDownloadManager, displayedElement != _topLevelElement);
		final NavigationController navigationController = _context.getNavigationController();
		// Unlinked again in tearDownContext before the context is destroyed.
		navigationController.setViewController(this);
		if (backStack != null) {
			navigationController.getBackStackManager().copyFrom(backStack);
		}
		final CollectionScrollPositionManager manager = _context.getScrollPositionManager();
		if (focusName != null) {
			// A focus named by display is set on the manager before the first window is built,
			// with this controller named as the descriptor's source.
			manager.setScrollPosition(focusName, new NavigationController.ScrollDescriptor(this, false));
		}
		manager.getPositionChangedSignal().add(_positionChangedHandler);
		// The position handler is already attached at this point, and showBrowse or showContent
		// sets _browsing, which decides how the handler treats later changes.
		if (browsing) {
			showBrowse();
		} else {
			showContent();
		}
	}

	/** Shows the displayed collection's cards. */
	void showBrowse() {
		_browsing = true;
		// An empty map releases every controller of the window.
		releaseWindow(java.util.Collections.<CollectionElement, AbstractEntityViewController>emptyMap());
		if (_browseController == null) {
			// The browse controller is created at distance 0 with index -1, so it is not one of
			// the window's pages. It is added as a plain view rather than through setPage.
			_browseController = _controllerFactory.createEntityViewController(_context, _context.getCollectionElement(), 0, -1, true, false);
			_collectionView.addView(_browseController.getView());
		}
		updateHud();
	}

	/** Shows the element in focus and its neighbours. */
	void showContent() {
		_browsing = false;
		// The browse view is destroyed before the window's pages are placed.
		releaseBrowse();
		updateWindow();
	}

	private void releaseBrowse() {
		if (_browseController != null) {
			_collectionView.removeView(_browseController.getView());
			_browseController.onDestroy();
			_browseController = null;
		}
	}

	/** Keeps a controller for the element in focus and each enabled neighbour, releasing the others. */
	private void updateWindow() {
		final CollectionScrollPosition position = _context.getScrollPositionManager().getScrollPosition();
		final List<CollectionElement> viewables = position.getViewableElements();
		final int focus = position.getFocusIndex();
		final Map<CollectionElement, AbstractEntityViewController> window = new IdentityHashMap<CollectionElement, AbstractEntityViewController>();
		// The TreeSet sorts the distances and drops duplicates. Two locations at the same distance
		// give one page, and negative distances come first.
		final TreeSet<Integer> distances = new TreeSet<Integer>();
		for (WindowLocation location : WindowLocation.values()) {
			if (location.isEnabled()) {
				distances.add(location.getDistanceFromInView());
			}
		}
		for (int distance : distances) {
			// For example, with focus 3, enabled distances {-1, 0, 1} and five viewables, the
			// indices are 2, 3 and 4. With focus 0, index -1 is skipped.
			final int index = focus + distance;
			if (viewables == null || index < 0 || index >= viewables.size()) {
				continue;
			}
			final CollectionElement element = viewables.get(index);
			// Removing from the old map leaves in it exactly the controllers that fall out of the
			// window, which releaseWindow then destroys.
			AbstractEntityViewController controller = _controllers.remove(element);
			try {
				if (controller == null) {
					// The controller gets the absolute distance, and distance 0 marks the element
					// in focus.
					controller = _controllerFactory.createEntityViewController(_context, element, Math.abs(distance), index, distance == 0, false);
				} else {
					controller.setWindowPosition(Math.abs(distance), index);
				}
			} catch (RuntimeException e) {
				// A controller that cannot be made leaves its index without a page, while the
				// other pages are still placed.
				DpsLog.e(DpsLogCategory.VIEW_CONTROLLER, "No view for element %d: %s", index, e);
				continue;
			}
			window.put(element, controller);
			_collectionView.setPage(controller.getView(), index);
		}
		releaseWindow(window);
		// Set only after all pages are placed, so the focus index refers to a page that is already
		// there.
		_collectionView.setFocusIndex(focus);
		updateHud();
	}

	/** Destroys the window's controllers that are not in the new window, which becomes the window. */
	private void releaseWindow(Map<CollectionElement, AbstractEntityViewController> window) {
		// Only the controllers still in the old map are removed. updateWindow has already taken
		// out the ones it keeps, and an empty window drops them all.
		for (AbstractEntityViewController controller : _controllers.values()) {
			_collectionView.removePage(controller.getView());
			controller.onDestroy();
		}
		// Copied into a new map, so later removes never touch the caller's map.
		_controllers = new IdentityHashMap<CollectionElement, AbstractEntityViewController>(window);
	}

	/** The user swiped to the page at index: that element comes into focus. */
	private void onSwiped(int index) {
		if (_context == null || _browsing) {
			return;
		}
		final List<CollectionElement> viewables = _context.getScrollPositionManager().getScrollPosition().getViewableElements();
		if (index >= 0 && index < viewables.size()) {
			// Only user swipes set the position here. The position handler then persists it and
			// rebuilds the window.
			_context.getScrollPositionManager().setScrollPosition(viewables.get(index), new NavigationController.ScrollDescriptor(this, true), false);
		}
	}

	private void updateHud() {
		if (_hudViewController != null) {
			// Up is offered while the back stack is not empty.
			_hudViewController.update(_context, _browsing, !_context.getNavigationController().getBackStackManager().isEmpty());
		}
	}

	/** Back: returns to the last position on the back stack; false when there is none. */
	public boolean goBack() {
		// Without a context, for example while loading, this returns false and the activity
		// handles Back itself.
		return _context != null && _context.getNavigationController().goBack();
	}

	private void tearDownContext() {
		if (_context == null) {
			return;
		}
		// The handler is removed first, so the manager being destroyed can no longer reach this
		// controller.
		_context.getScrollPositionManager().getPositionChangedSignal().remove(_positionChangedHandler);
		releaseBrowse();
		releaseWindow(java.util.Collections.<CollectionElement, AbstractEntityViewController>emptyMap());
		_context.getNavigationController().setViewController(null);
		_context.onDestroy();
		_context = null;
	}

	/** The fragment's view goes: releases the controllers and destroys the collection context. */
	public void onDestroy() {
		// Set before teardown so that callbacks still pending see it.
		_destroyed = true;
		tearDownContext();
		// Removed here because tearDownContext leaves the splash screen in place.
		showSplashScreen(false);
		if (_hudViewController != null) {
			_hudViewController.setCollectionViewController(null);
		}
	}
}
