/*
 * Pages through a collection until its leading chunk is complete, one blocking page load at a
 * time. Each pass checks for cancellation or pause, loads the next page of the leading chunk,
 * waits for it and rethrows any failure. After every page the leading chunk is read again from the
 * collection.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.pinning;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationState;
import br.com.normerio.revmundoestranhonoandroid3.operation.collection.CollectionLoadMoreElementsOperation;
import br.com.normerio.revmundoestranhonoandroid3.signal.collection.ISignalingPagedChunk;

public class PinCollectionPagedChunksOperation extends Operation<OperationProgress> {

    private final Collection _collection;

    private final String _collectionId;

    public PinCollectionPagedChunksOperation(Collection collection) {
        super(false);

        // Both flags are set and checkForInterruption runs before every page, so a cancel or pause
        // takes effect between pages, not while a page is loading.
        _isCancelable = true;
        _isPausable = true;

        _collection = collection;
        _collectionId = collection.getId();
    }

    /**
     * Downloads pages of a collection, one at a time, until the leading chunk is complete.
     */
    @Override
    protected void doWork() throws Throwable {

        ISignalingPagedChunk leadingChunk = _collection.getLeadingChunk();

        // If the chunk is already complete, the body never runs and only the final log line is
        // written. Example: at 40 of 100 elements, passes continue until isComplete reports true.
        while(leadingChunk.isComplete() == false) {

            checkForInterruption();

            DpsLog.v(DpsLogCategory.PINNING, "Chunk size %d/%d. Fetching the next page of collection %s", leadingChunk.currentSize(), leadingChunk.totalSize(), _collectionId);

            CollectionLoadMoreElementsOperation operation = _collection.loadMoreElements(leadingChunk, ISignalingPagedChunk.LoadMoreOption.NEXT);

            operation.waitForCompletion();

            if (operation.getState() == OperationState.FAILED) {

                Throwable throwable = operation.getThrowable();

                // A failed page with no recorded throwable still fails this operation, through a
                // generic exception that names the collection id.
                if (throwable != null) throw throwable;
                else throw new Exception("Failed to fetch the next page of collection " + _collectionId);
            }

            // Read again from the collection on each pass rather than reusing the earlier
            // reference.
            leadingChunk = _collection.getLeadingChunk();

        }

        DpsLog.v(DpsLogCategory.PINNING, "Chunk size %d/%d. Finished fetching pages for collection %s", leadingChunk.currentSize(), leadingChunk.totalSize(), _collectionId);
    }

    @Override
    public String getThreadDescription() {
        return _collectionId;
    }
}
