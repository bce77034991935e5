package br.com.normerio.revmundoestranhonoandroid3.operation.pinning;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinUtils;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection.PinState;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;

import javax.inject.Inject;

/**
 * Clears the in-progress flags of a prior version of a collection that a newer version is being pinned over:
 * its own pin (if one still runs) is stopped, an unfinished pin becomes PINNED_WITH_ERROR and its notification
 * goes away. The state never becomes NONE here, so the prior version is still unpinned (and its purge blockers
 * released) once the newer version is pinned.
 */
public class ClearPinFlagsOperation extends Operation<OperationProgress> {

	private final FilteredCollection _collection;

	private final String _collectionId;

	@Inject PinManager _pinManager;

	@Inject PinUtils _pinUtils;

	public ClearPinFlagsOperation(FilteredCollection collection) {
		super(true);
		_collection = collection;
		_collectionId = collection.getId();
	}

	@Override
	protected void doWork() throws Throwable {
		_pinManager.cancelPin(_collection);
		if (_collection.isPinStateSet(PinState.PIN_IN_PROGRESS) || _collection.isPinStateSet(PinState.PIN_IN_PROGRESS_SILENT)) {
			DpsLog.v(DpsLogCategory.PINNING, "Setting flag %s on Collection %s", PinState.PINNED_WITH_ERROR, _collectionId);
			_collection.setPinState(_key, this, PinState.PINNED_WITH_ERROR);
			_collection.persist();
		}
		_pinUtils.dismissSwipeableDownloadNotification(_collection);
	}

	@Override
	public String getThreadDescription() {
		return _collectionId;
	}
}
