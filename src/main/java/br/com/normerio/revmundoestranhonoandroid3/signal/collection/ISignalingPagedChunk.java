package br.com.normerio.revmundoestranhonoandroid3.signal.collection;

import br.com.normerio.revmundoestranhonoandroid3.model.ChunkElementsAddedData;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;

import java.util.List;

/**
 * A contiguous run of a collection's elements, loaded page by page. It signals after elements
 * were added (its lists already hold them then).
 */
public interface ISignalingPagedChunk {

	enum LoadMoreOption {
		/** The page after the chunk's last element. */
		NEXT
	}

	boolean isComplete();

	int currentSize();

	int totalSize();

	List<CollectionElement> getElements();

	Iterable<CollectionElement> getElementsClone();

	List<CollectionElement> getViewableElements();

	int currentViewableSize();

	CollectionElement getViewableElement(int index);

	Signal<ChunkElementsAddedData> getElementsAddedSignal();
}
