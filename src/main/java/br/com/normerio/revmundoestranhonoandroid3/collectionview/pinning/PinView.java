/*
 * A text button that mirrors a collection's pin state and toggles the pin on tap through
 * PinManager. Two signal handlers post one shared refresh Runnable to the UI thread: the pin
 * progress handler for updates of the shown collection, the unpin handler when an unpin it started
 * finishes. It subscribes to the progress signal on attach and unsubscribes on detach, but only
 * once postConstruct has supplied the manager. postConstruct has to run before setCollection is
 * given a collection, because refresh reads _pinManager.
 */
package br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.normerio.revmundoestranhonoandroid3.R;
import br.com.normerio.revmundoestranhonoandroid3.analytics.CollectionEvents;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection.PinState;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.PinOperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

/**
 * The "keep offline" button of a collection: shows its pin state (none, downloading with the
 * progress, pinned, pinned with an error) and pins or unpins it through the PinManager on a tap.
 */
public class PinView extends TextView {

	private PinManager _pinManager;
	private ThreadUtils _threadUtils;
	private CollectionElement _collectionElement;
	private FilteredCollection _collection;

	/**
	 * A single Runnable is reused by both handlers, so each signal posts the same refresh to the
	 * UI thread.
	 */
	private final Runnable _refresh = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	/**
	 * The progress signal fires for every collection; only a matching id triggers a refresh.
	 * _collection is read once into a local so a concurrent setCollection cannot change it between
	 * the null check and the comparison.
	 */
	private final Signal.Handler<FilteredCollection> _pinProgressHandler = new Signal.Handler<FilteredCollection>() {
		@Override
		public void onDispatch(FilteredCollection collection) {
			FilteredCollection shown = _collection;
			if (shown != null && shown.getId().equals(collection.getId())) {
				_threadUtils.runOnUiThread(_refresh);
			}
		}
	};

	/**
	 * Added with addOnce per unpin, so it runs once when that unpin's work ends; it refreshes
	 * whatever collection is shown at that time.
	 */
	private final Signal.Handler<Operation<OperationProgress>> _unpinDoneHandler = new Signal.Handler<Operation<OperationProgress>>() {
		@Override
		public void onDispatch(Operation<OperationProgress> operation) {
			_threadUtils.runOnUiThread(_refresh);
		}
	};

	public PinView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void postConstruct(PinManager pinManager, ThreadUtils threadUtils, CollectionEvents collectionEvents, ChromeStyleDescriptor ccsd) {
		_pinManager = pinManager;
		_threadUtils = threadUtils;
		// The style is optional, and a null color leaves the layout's own background or text color
		// in place.
		if (ccsd != null) {
			if (ccsd.backgroundColor != null) {
				setBackground(new ColorDrawable(ccsd.backgroundColor));
			}
			if (ccsd.primaryColor != null) {
				setTextColor(ccsd.primaryColor);
			}
		}
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePin();
			}
		});
	}

	/**
	 * Sets the collection this button pins; collectionElement is the element that shows it.
	 */
	public void setCollection(CollectionElement collectionElement, FilteredCollection collection) {
		_collectionElement = collectionElement;
		_collection = collection;
		refresh();
	}

	public FilteredCollection getCollection() {
		return _collection;
	}

	/**
	 * Pins a collection that is not pinned (or whose pin failed); unpins it otherwise.
	 */
	public void togglePin() {
		if (_collection == null) {
			return;
		}
		// A failed pin counts as unpinned, so tapping retries it; any other state, a pin in
		// progress included, goes to unpinCollection.
		if (_collection.isPinStateSet(PinState.NONE) || _collection.isPinStateSet(PinState.PINNED_WITH_ERROR)) {
			_pinManager.pinCollection(_collectionElement, _collection, false);
		} else {
			Operation<OperationProgress> unpin = _pinManager.unpinCollection(_collection);
			unpin.getWorkDoneSignal().addOnce(_unpinDoneHandler);
		}
		// Redraws at once, before any progress or work-done signal arrives.
		refresh();
	}

	private void refresh() {
		if (_collection == null) {
			return;
		}
		// In-progress states are tested first, so they take precedence over any pinned flag;
		// isPinning also covers a pin the manager runs before the state is set.
		if (_pinManager.isPinning(_collection) || _collection.isPinStateSet(PinState.PIN_IN_PROGRESS)
				|| _collection.isPinStateSet(PinState.PIN_IN_PROGRESS_SILENT)) {
			PinOperationProgress progress = _pinManager.getPinProgress(_collection);
			// A missing progress or a max of zero or less shows 0; otherwise the fraction is
			// truncated, so 0.375 shows 37.
			int percent = progress == null || progress.getMaxProgress() <= 0 ? 0 : (int) (100 * progress.getProgressFraction());
			setText(getResources().getString(R.string.pin_in_progress, percent));
		} else if (_collection.isPinStateSet(PinState.PINNED)) {
			setText(R.string.pin_pinned);
		} else if (_collection.isPinStateSet(PinState.PINNED_WITH_ERROR)) {
			setText(R.string.pin_error);
		} else {
			setText(R.string.pin_none);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Without postConstruct there is no manager to subscribe to; the refresh catches changes
		// missed while detached.
		if (_pinManager != null) {
			_pinManager.getPinProgressSignal().add(_pinProgressHandler);
			refresh();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the handler stops the signal from holding and refreshing a detached view.
		if (_pinManager != null) {
			_pinManager.getPinProgressSignal().remove(_pinProgressHandler);
		}
		super.onDetachedFromWindow();
	}
}
