/*
 * Keeps a collection's pin state and the content-visibility map the service sent, and holds the
 * map back until the row is saved. fill() takes the map from a versioned CollectionDescriptor and
 * marks it pending. persist() writes it through FilteredCollectionData before the superclass
 * saves. isViewable() then reads the stored hidden names once and caches them. setPinState changes
 * the state under a ModificationKey and signals only real changes. The getOrCreate…Operation
 * methods return the unfinished operation for each pinning step, or make a new one from the
 * factory.
 */
package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.ClearPinFlagsOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.PinCollectionPagedChunksOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.SetPinInProgressOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.SetPinnedOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.SetPinnedWithErrorOperation;
import br.com.normerio.revmundoestranhonoandroid3.signal.PropertyChange;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.utils.ModificationKey;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stored collection: its elements are filtered by the content visibility the service sent
 * (FilteredCollectionData), and it carries the pin state.
 */
@DatabaseTable(tableName = "collection")
public class FilteredCollection extends Collection implements Purgeable {
	public static final String PIN_STATE = "pinState";
	public static final String HASHED = "hashed";

	public enum PinState {
		NONE, PIN_IN_PROGRESS, PIN_IN_PROGRESS_SILENT, PINNED, PINNED_WITH_ERROR
	}

	@DatabaseField(columnName = PIN_STATE)
	protected PinState _pinState = PinState.NONE;
	/** True when the service restricted the collection's content by a visibility map. */
	@DatabaseField(columnName = HASHED)
	protected boolean _hashed;

	private final SignalFactory.SignalImpl<List<PropertyChange<FilteredCollection>>> _changedSignal = new SignalFactory.SignalImpl<List<PropertyChange<FilteredCollection>>>();
	private Map<String, Object> _pendingVisibilityMap;
	private boolean _visibilityChanged;
	private Set<String> _hiddenNames;

	private ClearPinFlagsOperation _clearPinFlagsOperation;
	private SetPinInProgressOperation _setPinInProgressOperation;
	private PinCollectionPagedChunksOperation _pinPagedChunksOperation;
	private SetPinnedOperation _setPinnedOperation;
	private SetPinnedWithErrorOperation _setPinnedWithErrorOperation;

	public FilteredCollection() {
	}

	@Override
	public void fill(EntityDescriptor desc) {
		super.fill(desc);
		// Shell links (no version) and non-collection descriptors leave the pending map, the
		// hashed flag and the cached names as they were, so a link never wipes the visibility.
		if (desc.version == null || !(desc instanceof CollectionDescriptor)) return;
		CollectionDescriptor cd = (CollectionDescriptor) desc;
		// A response without a visibility map gives null, and store() turns null into deleting the
		// row, which makes every element visible again.
		_pendingVisibilityMap = cd.contentVisibilityResponse == null ? null : cd.contentVisibilityResponse.contentVisibilityMap;
		_hashed = _pendingVisibilityMap != null;
		// The flag makes persist() write even a null map. Dropping the cached names makes
		// isViewable() reread them from the database on its next call.
		_visibilityChanged = true;
		_hiddenNames = null;
	}

	@Override
	public void persist() throws SQLException {
		// The visibility row is keyed by _id, so nothing is written until the collection has one.
		// Until then the pending map and the flag stay set for a later persist().
		if (_id != null && _visibilityChanged) {
			FilteredCollectionData.store(_id, _pendingVisibilityMap);
			_pendingVisibilityMap = null;
			_visibilityChanged = false;
		}
		super.persist();
	}

	@Override
	public boolean isViewable(CollectionElement element) {
		if (!super.isViewable(element)) return false;
		// Loaded on the first check and reused until fill() clears it. A null id or a read failure
		// gives an empty set, so then only the superclass rule applies.
		if (_hiddenNames == null) _hiddenNames = FilteredCollectionData.getHiddenNames(_id);
		return !_hiddenNames.contains(element.getContentElement().getName());
	}



	public boolean isPinStateSet(PinState state) {
		return _pinState == state;
	}

	/** Sets the pin state (the caller persists) and signals "pinState". */
	public void setPinState(ModificationKey key, Operation<?> operation, PinState state) {
		checkKey(key, "setPinState");
		PinState old = _pinState;
		_pinState = state;
		// Listeners see only transitions: NONE to PINNED dispatches one change list (old NONE, new
		// PINNED), while PINNED to PINNED dispatches nothing.
		if (old != state) _changedSignal.dispatch(PropertyChange.createList(this, PIN_STATE, old, state));
	}

	public Signal<List<PropertyChange<FilteredCollection>>> getChangedSignal() {
		return _changedSignal;
	}

	/**
	 * A stored operation is reused only while it exists and has not finished; a null or finished
	 * one gets replaced by a fresh one.
	 */
	private static boolean reusable(Operation<?> operation) {
		return operation != null && !operation.isFinished();
	}

	/**
	 * Synchronized, so two callers at the same time get the same operation rather than creating
	 * two.
	 */
	public synchronized ClearPinFlagsOperation getOrCreateClearPinFlagsOperation() {
		if (!reusable(_clearPinFlagsOperation)) _clearPinFlagsOperation = _collectionOperationFactory.createClearPinFlagsOperation(this);
		return _clearPinFlagsOperation;
	}

	/**
	 * isSilent only matters when a new operation is created; an unfinished one is returned as it
	 * is, even if it was made with the other flag.
	 */
	public synchronized SetPinInProgressOperation getOrCreateSetPinInProgressOperation(boolean isSilent) {
		if (!reusable(_setPinInProgressOperation)) _setPinInProgressOperation = _collectionOperationFactory.createSetPinInProgressOperation(this, isSilent);
		return _setPinInProgressOperation;
	}

	public synchronized PinCollectionPagedChunksOperation getOrCreatePinPagedChunksOperation() {
		if (!reusable(_pinPagedChunksOperation)) _pinPagedChunksOperation = _collectionOperationFactory.createPinCollectionPagedChunksOperation(this);
		return _pinPagedChunksOperation;
	}

	public synchronized SetPinnedOperation getOrCreateSetPinnedOperation() {
		if (!reusable(_setPinnedOperation)) _setPinnedOperation = _collectionOperationFactory.createSetPinnedOperation(this);
		return _setPinnedOperation;
	}

	public synchronized SetPinnedWithErrorOperation getOrCreateSetPinnedWithErrorOperation() {
		if (!reusable(_setPinnedWithErrorOperation)) _setPinnedWithErrorOperation = _collectionOperationFactory.createSetPinnedWithErrorOperation(this);
		return _setPinnedWithErrorOperation;
	}
}
