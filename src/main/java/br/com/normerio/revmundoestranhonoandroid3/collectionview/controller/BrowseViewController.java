package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.analytics.ArticleEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.BannerEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.CollectionEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.SearchEvents;
import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel;
import br.com.normerio.revmundoestranhonoandroid3.browseview.view.BrowseView;
import br.com.normerio.revmundoestranhonoandroid3.browseview.view.ImageCardView;
import br.com.normerio.revmundoestranhonoandroid3.browseview.view.UpdatePill;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.EntityView;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.ChunkElementsAddedData;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.NetworkUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Shows a collection as a list of cards, one per element, loading the next page of elements when the list
 * reaches its end. Choosing a card brings its element into focus (NavigationController). An update pill offers a
 * newer stored version of the collection.
 */
public class BrowseViewController extends AbstractEntityViewController {
	@Inject CollectionViewUtils _collectionViewUtils;

	private final ThreadUtils _threadUtils;
	private final BackgroundExecutor _executor;
	private final ViewFactory _viewFactory;
	private final Collection _collection;
	private final EntityView _entityView;
	private final BrowseView _browseView;
	/** The elements that have a card, in card order. */
	private final List<CollectionElement> _shownElements = new ArrayList<CollectionElement>();
	private View _spinner;
	private UpdatePill _updatePill;
	private ISignalingPagedChunk _observedChunk;
	private boolean _loading;
	private boolean _scrolledToFocus;

	/** A page arrived (whoever loaded it): show its cards. Off the UI thread. */
	private final Signal.Handler<ChunkElementsAddedData> _elementsAddedHandler = new Signal.Handler<ChunkElementsAddedData>() {
		@Override
		public void onDispatch(ChunkElementsAddedData data) {
			_threadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showCards();
				}
			});
		}
	};

	public BrowseViewController(CollectionContext collectionContext, CollectionElement collectionElement, int absoluteDistance,
			int indexInViewablesList, boolean preventNewDownloads, ThreadUtils threadUtils, BackgroundExecutor executor,
			SettingsService settingsService, DeviceUtils deviceUtils, ViewFactory viewFactory, NetworkUtils networkUtils,
			CollectionEvents collectionEvents, ArticleEvents articleEvents, BannerEvents bannerEvents, SignalFactory signalFactory,
			PurgeManager purgeManager, AuthenticationModel authenticationModel, SearchEvents searchEvents, PinManager pinManager,
			ChromeCustomization chromeCustomization) {
		super(collectionContext, collectionElement, absoluteDistance, indexInViewablesList, preventNewDownloads);
		MainApplication.getApplication().getApplicationGraph().inject(this);
		_threadUtils = threadUtils;
		_executor = executor;
		_viewFactory = viewFactory;
		_collection = (Collection) collectionElement.getContentElement();
		_entityView = viewFactory.createBrowseView(collectionContext.getActivity());
		_browseView = _entityView.getBrowseView();
		_browseView.setOnNearEndListener(new Runnable() {
			@Override
			public void run() {
				loadNextPage();
			}
		});
		_loading = true;
		showSpinner(true);
		_collectionViewUtils.loadCollection(_collection, new CollectionViewUtils.LoadCallback<Collection>() {
			@Override
			public void onLoaded(Collection collection) {
				_loading = false;
				if (!_destroyed) {
					showCards();
				}
			}
		});
		checkForUpdate();
	}

	@Override
	public EntityView getView() {
		return _entityView;
	}

	public Collection getCollection() {
		return _collection;
	}

	/** Adds the cards of elements loaded since the last call (or rebuilds them when the list changed otherwise). */
	void showCards() {
		if (_destroyed || _collection.isShell()) {
			return;
		}
		final ISignalingPagedChunk chunk = _collection.getLeadingChunk();
		if (chunk != _observedChunk) {
			if (_observedChunk != null) {
				_observedChunk.getElementsAddedSignal().remove(_elementsAddedHandler);
			}
			_observedChunk = chunk;
			chunk.getElementsAddedSignal().add(_elementsAddedHandler);
		}
		final List<CollectionElement> elements = new ArrayList<CollectionElement>(chunk.getViewableElements());
		if (elements.size() < _shownElements.size() || !elements.subList(0, _shownElements.size()).equals(_shownElements)) {
			_browseView.clearCards();
			_shownElements.clear();
			_spinner = null;
		}
		showSpinner(false);
		for (int i = _shownElements.size(); i < elements.size(); i++) {
			_browseView.addCard(createCard(elements.get(i)));
			_shownElements.add(elements.get(i));
		}
		showSpinner(_loading || _collectionViewUtils.hasMorePages(_collection));
		scrollToFocus();
	}

	private View createCard(final CollectionElement element) {
		final ImageCardView card = _viewFactory.createImageCardView(_browseView);
		final ContentElement<?> content = element.getContentElement();
		card.setTitle(getTitle(content));
		card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DpsLog.d(DpsLogCategory.VIEW_CONTROLLER, "Card chosen: %s", content.getName());
				_collectionContext.getNavigationController().navigateTo(_collectionElement, element);
			}
		});
		return card;
	}

	static String getTitle(ContentElement<?> content) {
		final String title = content.getTitle();
		return title != null ? title : content.getName();
	}

	/** The browse page of the displayed collection opens at the card of the element in focus. */
	private void scrollToFocus() {
		if (_scrolledToFocus || _collectionElement != _collectionContext.getCollectionElement()) {
			return;
		}
		final int index = _shownElements.indexOf(_collectionContext.getCollectionElementInFocus());
		if (index > 0) {
			final View card = _browseView.getChildAt(index);
			_scrolledToFocus = true;
			card.post(new Runnable() {
				@Override
				public void run() {
					((View) _browseView.getParent()).scrollTo(0, card.getTop());
				}
			});
		}
	}

	/** The spinning wheel card at the end of the list, while a page loads or more pages exist. */
	private void showSpinner(boolean show) {
		if (show && _spinner == null) {
			_spinner = _viewFactory.createSpinningWheelCardView(_browseView);
			_browseView.addCard(_spinner);
		} else if (!show && _spinner != null) {
			_browseView.removeCard(_spinner);
			_spinner = null;
		}
	}

	/** The list reached its end: loads the next page of elements. */
	private void loadNextPage() {
		if (_loading || _destroyed || _collection.isShell() || !_collectionViewUtils.hasMorePages(_collection)) {
			return;
		}
		_loading = true;
		_collectionViewUtils.loadNextPage(_collection, new CollectionViewUtils.LoadCallback<Collection>() {
			@Override
			public void onLoaded(Collection collection) {
				_loading = false;
				if (collection == null) {
					// Failed (logged): no more automatic retries from this list.
					showSpinner(false);
					return;
				}
				showCards();
			}
		});
	}

	/**
	 * Shows the update pill when a newer version of this collection is stored. The browse page of the displayed
	 * collection first asks the content service for a newer version.
	 */
	private void checkForUpdate() {
		final boolean askService = _collectionElement == _collectionContext.getCollectionElement();
		_executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					@SuppressWarnings("unchecked")
					final UnversionedReference<Collection> reference = (UnversionedReference<Collection>) UnversionedReference.getDao().queryForId(_collection.getEntityId());
					if (reference == null || !_collection.getId().equals(reference.getCurrent().getId())) {
						return;
					}
					if (askService && !_collection.isShell()) {
						reference.checkForUpdate(false, false).waitForCompletion();
					}
					if (reference.hasUpdate()) {
						_threadUtils.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showUpdatePill(reference);
							}
						});
					}
				} catch (Exception e) {
					DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Update check of %s failed: %s", _collection.getId(), e);
				}
			}
		});
	}

	private void showUpdatePill(final UnversionedReference<Collection> reference) {
		if (_destroyed || _updatePill != null) {
			return;
		}
		_updatePill = _viewFactory.createUpdatePill(_collectionContext.getActivity(), _entityView);
		_updatePill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_entityView.removeView(_updatePill);
				_collectionContext.getNavigationController().applyUpdate(reference);
			}
		});
		_entityView.addView(_updatePill, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		_browseView.setOnNearEndListener(null);
		if (_observedChunk != null) {
			_observedChunk.getElementsAddedSignal().remove(_elementsAddedHandler);
		}
	}
}
