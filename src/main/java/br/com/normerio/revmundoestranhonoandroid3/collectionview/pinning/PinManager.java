package br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection.PinState;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationState;
import br.com.normerio.revmundoestranhonoandroid3.operation.collection.CollectionElementsDownloadOperationBucket;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.PinOperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revmundoestranhonoandroid3.utils.DatabaseUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Pins collections for offline reading and unpins them. Keeps the running pin list and the running elements
 * download of each collection (by collection id) and publishes the download's PinOperationProgress.
 * Injected into many classes, so it reaches none of them through its fields.
 */
@Singleton
public class PinManager {

	@Inject OperationFactory _operationFactory;

	@Inject BackgroundExecutor _backgroundExecutor;

	@Inject Provider<DatabaseUtils> _databaseUtils;

	private final Map<String, Operation<OperationProgress>> _pinOperations = new HashMap<String, Operation<OperationProgress>>();

	private final Map<String, CollectionElementsDownloadOperationBucket> _downloads = new HashMap<String, CollectionElementsDownloadOperationBucket>();

	private final SignalFactory.SignalImpl<FilteredCollection> _pinProgressSignal = new SignalFactory.SignalImpl<FilteredCollection>();

	@Inject
	public PinManager() {
	}

	/**
	 * Starts pinning collection (shown by collectionElement), unless a pin of it already runs; returns the running
	 * pin list.
	 */
	public synchronized Operation<OperationProgress> pinCollection(CollectionElement collectionElement, final FilteredCollection collection, final boolean isSilent) {
		final String id = collection.getId();
		Operation<OperationProgress> running = _pinOperations.get(id);
		if (running != null) {
			return running;
		}
		DpsLog.d(DpsLogCategory.PINNING, "Pinning collection %s", id);
		final Operation<OperationProgress> pin = _operationFactory.createPinCollectionOperationList(collectionElement, collection, isSilent);
		pin.getWorkDoneSignal().addOnce(new Signal.Handler<Operation<OperationProgress>>() {
			@Override
			public void onDispatch(Operation<OperationProgress> operation) {
				synchronized (PinManager.this) {
					if (_pinOperations.get(id) == pin) {
						_pinOperations.remove(id);
					}
					_downloads.remove(id);
				}
				boolean failed = operation.getState() != OperationState.COMPLETED || collection.isPinStateSet(PinState.PINNED_WITH_ERROR);
				DpsLog.d(DpsLogCategory.PINNING, "Pin of collection %s ended %s", id, operation.getState());
				if (isSilent || collection.isPinStateSet(PinState.NONE)) {
					PinNotificationService.cancel(collection);
				} else {
					PinNotificationService.showDone(collection, failed);
				}
				_pinProgressSignal.dispatch(collection);
			}
		});
		_pinOperations.put(id, pin);
		try {
			pin.start(_backgroundExecutor);
		} catch (Operation.DoubleStartException e) {
			DpsLog.e(DpsLogCategory.PINNING, e, "Pin of collection %s started twice", id);
		}
		_pinProgressSignal.dispatch(collection);
		return pin;
	}

	/** Stops the elements download of a running pin of collection; the pin list then ends without pinning. */
	public void cancelPin(FilteredCollection collection) {
		CollectionElementsDownloadOperationBucket download;
		synchronized (this) {
			download = _downloads.get(collection.getId());
		}
		if (download != null) {
			download.cancel();
		}
	}

	/**
	 * Stops a running pin of collection and starts the operation that unpins it (clears its pin state and
	 * releases its purge blockers). Returns that operation, started.
	 */
	public Operation<OperationProgress> unpinCollection(FilteredCollection collection) {
		DpsLog.d(DpsLogCategory.PINNING, "Unpinning collection %s", collection.getId());
		cancelPin(collection);
		Operation<OperationProgress> unpin = _operationFactory.createUnpinCollectionOperation(collection);
		try {
			unpin.start(_backgroundExecutor);
		} catch (Operation.DoubleStartException e) {
			DpsLog.e(DpsLogCategory.PINNING, e, "Unpin of collection %s started twice", collection.getId());
		}
		return unpin;
	}

	/** Whether a pin of collection is running. */
	public synchronized boolean isPinning(FilteredCollection collection) {
		return _pinOperations.containsKey(collection.getId());
	}

	/** Progress of the running elements download of collection, or null. */
	public synchronized PinOperationProgress getPinProgress(FilteredCollection collection) {
		CollectionElementsDownloadOperationBucket download = _downloads.get(collection.getId());
		return download == null ? null : download.getProgress();
	}

	/** Dispatched (on a background thread) with the collection whose pin started, progressed or ended. */
	public Signal<FilteredCollection> getPinProgressSignal() {
		return _pinProgressSignal;
	}

	/** Called by the elements download of a pin whenever its progress changes. */
	public void onElementsDownloadProgress(CollectionElementsDownloadOperationBucket download) {
		FilteredCollection collection = download.getCollection();
		synchronized (this) {
			_downloads.put(collection.getId(), download);
		}
		if (collection.isPinStateSet(PinState.PIN_IN_PROGRESS)) {
			PinNotificationService.showProgress(collection, download.getProgress());
		}
		_pinProgressSignal.dispatch(collection);
	}

	/**
	 * After sign-out: unpins every pinned collection that holds content the user is no longer entitled to.
	 * The check reads the database, so it runs on the background executor; this call only queues it.
	 */
	public void unpinNonEntitledCollections() {
		_backgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				for (FilteredCollection collection : _databaseUtils.get().getPinnedFilteredCollections()) {
					if (holdsNonEntitledContent(collection)) {
						unpinCollection(collection);
					}
				}
			}
		});
	}

	private boolean holdsNonEntitledContent(FilteredCollection collection) {
		List<ISignalingPagedChunk> chunks = collection.getChunks().getChunks();
		for (ISignalingPagedChunk chunk : chunks) {
			for (CollectionElement element : chunk.getElements()) {
				// content kept offline (installed) that the user may no longer read
				ContentElement<?> content = element.getContentElement();
				if (content instanceof DynamicContent && ((DynamicContent) content).isInstalled() && !content.isEntitled()) {
					return true;
				}
			}
		}
		return false;
	}
}
