/*
 * Holds the run of a collection's elements from index 0, in index order, plus the part the
 * collection finds viewable. It signals each growth. The constructor and addElements() both go
 * through append(), which takes only the element whose index equals the current size. Reads are
 * synchronized and return copies, so callers can iterate while pages arrive.
 */
package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParserException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The run of a collection's elements loaded so far, from its first element on. Pages are
 * appended in order; the viewable list follows the collection's visibility filter.
 */
public class PagedChunk implements ISignalingPagedChunk {
	@Inject
	static SignalFactory _signalFactory;

	private final Collection _collection;
	private final List<CollectionElement> _elements = new ArrayList<CollectionElement>();
	private final List<CollectionElement> _viewableElements = new ArrayList<CollectionElement>();
	private final SignalFactory.SignalImpl<ChunkElementsAddedData> _elementsAddedSignal;

	public PagedChunk(Collection collection, List<CollectionElement> elements) {
		_collection = collection;
		// The signal exists before append() runs, but the constructor dispatches nothing for its
		// first elements.
		_elementsAddedSignal = _signalFactory.createSignal();
		append(elements);
	}

	public Collection getCollection() {
		return _collection;
	}

	/** Fetches and stores the next page of the collection (synchronous; off the UI thread). */
	public void loadNextPage() throws IOException, DistributionException, EntityDeliveryServiceParserException, SQLException {
		_collection.loadNextPage();
	}

	/** Appends the elements that follow the chunk's end (by index), then signals. */
	void addElements(List<CollectionElement> elements) {
		int start;
		int count;
		// Start and count are taken under the lock, so two concurrent pages can't interleave. The
		// dispatch runs after the lock is released.
		synchronized (this) {
			start = _elements.size();
			count = append(elements);
		}
		// A chunk of 20 given indices 20..29 dispatches start 20, count 10. A repeated page or a
		// gap adds nothing and dispatches nothing.
		if (count > 0) _elementsAddedSignal.dispatch(new ChunkElementsAddedData(this, start, count));
	}

	private int append(List<CollectionElement> elements) {
		int count = 0;
		for (CollectionElement element : elements) {
			// Elements must come in ascending index order. With size 3, indices 3,4,5 are all
			// added. With indices 4,3, the 4 is skipped and only 3 is added (count 1). Indices
			// already held are skipped too.
			if (element.getIndex() != _elements.size()) continue;
			_elements.add(element);
			// Viewability is decided once, on append; a later change of the collection's filter
			// does not revise _viewableElements.
			if (_collection.isViewable(element)) _viewableElements.add(element);
			count++;
		}
		return count;
	}

	@Override
	public boolean isComplete() {
		// The collection decides completeness from the number of elements held, not the number of
		// viewable ones.
		return _collection.isElementsComplete(currentSize());
	}

	@Override
	public synchronized int currentSize() {
		return _elements.size();
	}

	@Override
	public int totalSize() {
		return _collection.getTotalNumberOfItems();
	}

	@Override
	public synchronized List<CollectionElement> getElements() {
		return new ArrayList<CollectionElement>(_elements);
	}

	@Override
	public Iterable<CollectionElement> getElementsClone() {
		return getElements();
	}

	@Override
	public synchronized List<CollectionElement> getViewableElements() {
		return new ArrayList<CollectionElement>(_viewableElements);
	}

	@Override
	public synchronized int currentViewableSize() {
		return _viewableElements.size();
	}

	@Override
	public synchronized CollectionElement getViewableElement(int index) {
		// The index is into the viewable list; out of range throws IndexOutOfBoundsException.
		return _viewableElements.get(index);
	}

	@Override
	public Signal<ChunkElementsAddedData> getElementsAddedSignal() {
		return _elementsAddedSignal;
	}

	@Override
	public String toString() {
		return "PagedChunk[" + _collection.getId() + " " + currentSize() + "/" + totalSize() + "]";
	}
}
