/*
 * Clears a filtered collection's pin. It first saves the NONE state, then blocks purge operations
 * while it releases the purge blockers this collection holds on each purgeable content element in
 * every chunk and on itself. Last, it dismisses the collection's download notification. The two
 * injected fields are set by the inject adapter, so doWork relies on injection having already run.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.pinning;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinUtils;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection.PinState;
import br.com.normerio.revmundoestranhonoandroid3.model.Purgeable;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revmundoestranhonoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.List;

import javax.inject.Inject;

public class UnpinCollectionOperation extends Operation<OperationProgress> {

    private final FilteredCollection _collection;

    private final String _collectionId;

    @Inject
    PurgeManager _purgeManager;

    @Inject
    PinUtils _pinUtils;

    public UnpinCollectionOperation(FilteredCollection collection) {
        super(true);
        _collection = collection;
        _collectionId = collection.getId();
    }

    @Override
    protected void doWork() throws Throwable {
        DpsLog.v(DpsLogCategory.PINNING, "Clearing pin state on Collection %s", _collectionId);
        // The state is set and persisted before any purge blocker is released.
        _collection.setPinState(_key, this, PinState.NONE);
        _collection.persist();

        // disable purge
        _purgeManager.addPurgeOperationBlocker(this);

        // release content elements pins
        List<ISignalingPagedChunk> chunks = _collection.getChunks().getChunks();
        // Purge is blocked with this operation as the token while every element of every chunk is
        // visited. Elements whose content is not Purgeable are skipped, and the same token lifts
        // the block afterward.
        for (ISignalingPagedChunk chunk : chunks) {
            List<CollectionElement> collectionElements = chunk.getElements();
            for (CollectionElement collectionElement : collectionElements) {
                ContentElement contentElement = collectionElement.getContentElement();
                if (contentElement instanceof Purgeable) {
                    _purgeManager.unregisterPurgeBlocker((Purgeable) contentElement, _collection, true, false);
                }
            }
        }
        // The collection's own blocker is released last, after those of its elements, with the
        // same two flags as the element calls.
        _purgeManager.unregisterPurgeBlocker(_collection, _collection, true, false);

        // re-enable purge
        _purgeManager.removePurgeOperationBlocker(this);

        _pinUtils.dismissSwipeableDownloadNotification(_collection);
    }

    @Override
    public String getThreadDescription() {
        return _collectionId;
    }
}
