package br.com.normerio.revmundoestranhonoandroid3.operation.collection;

import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.PagedChunk;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;

/**
 * Fetches the next page of a collection's elements and stores it; the chunk grows and signals the elements
 * it gained. A bad answer fails the operation with the DistributionException.
 */
public class CollectionLoadMoreElementsOperation extends Operation<OperationProgress> {

	private final Collection _collection;

	private final PagedChunk _chunk;

	public CollectionLoadMoreElementsOperation(Collection collection, PagedChunk chunk) {
		super(false);
		_collection = collection;
		_chunk = chunk;
	}

	@Override
	protected void doWork() throws Throwable {
		_chunk.loadNextPage();
	}

	@Override
	public String getThreadDescription() {
		return _collection.getId();
	}
}
