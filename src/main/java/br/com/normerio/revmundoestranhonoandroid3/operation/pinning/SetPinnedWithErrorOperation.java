/*
 * Marks a filtered collection PINNED_WITH_ERROR and saves it, doing nothing if that state is
 * already set. PinCollectionOperationList runs it after an unrecoverable distribution failure, and
 * its setPinInProgress step treats this state as one to retry from.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.pinning;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection.PinState;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;

public class SetPinnedWithErrorOperation extends Operation<OperationProgress> {

    private final FilteredCollection _collection;

    private final String _collectionId;

    public SetPinnedWithErrorOperation(FilteredCollection collection) {
        super(true);
        _collection = collection;
        _collectionId = collection.getId();
    }

    @Override
    protected void doWork() throws Throwable {
        // Only this one state is checked, so a collection in any other state, PINNED included, is
        // overwritten with PINNED_WITH_ERROR.
        if (!_collection.isPinStateSet(PinState.PINNED_WITH_ERROR)) {

            DpsLog.v(DpsLogCategory.PINNING, "Setting flag %s on Collection %s", PinState.PINNED_WITH_ERROR, _collectionId);
            _collection.setPinState(_key, this, PinState.PINNED_WITH_ERROR);
            _collection.persist();
        }
    }

    @Override
    public String getThreadDescription() {
        return _collectionId;
    }
}
