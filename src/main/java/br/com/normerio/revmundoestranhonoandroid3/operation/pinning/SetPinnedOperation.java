/*
 * Marks a filtered collection as PINNED and saves it; if it already has that state nothing is
 * written, so running it twice changes nothing.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.pinning;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection.PinState;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;

public class SetPinnedOperation extends Operation<OperationProgress> {

    private final FilteredCollection _collection;

    private final String _collectionId;

    public SetPinnedOperation(FilteredCollection collection) {
        super(true);
        _collection = collection;
        _collectionId = collection.getId();
    }

    @Override
    protected void doWork() throws Throwable {
        // When the collection is already PINNED, this skips the log line, the state change and
        // persist alike.
        if (!_collection.isPinStateSet(PinState.PINNED)) {

            DpsLog.v(DpsLogCategory.PINNING, "Setting flag %s on Collection %s", PinState.PINNED, _collectionId);
            _collection.setPinState(_key, this, PinState.PINNED);
            _collection.persist();
        }
    }

    @Override
    public String getThreadDescription() {
        return _collectionId;
    }
}
