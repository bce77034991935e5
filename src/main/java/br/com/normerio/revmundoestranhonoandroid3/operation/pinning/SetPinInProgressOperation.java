/*
 * Marks a filtered collection's pin as in progress, with the silent or normal flag, and saves it;
 * a collection already PINNED is left alone.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.pinning;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection.PinState;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;

public class SetPinInProgressOperation extends Operation<OperationProgress> {

    private final FilteredCollection _collection;

    private final String _collectionId;

    private final boolean _isSilent;

    public SetPinInProgressOperation(FilteredCollection collection, final boolean isSilent) {
        super(true);
        _collection = collection;
        _collectionId = collection.getId();
        _isSilent = isSilent;
    }

    @Override
    protected void doWork() throws Throwable {
        // The PINNED guard keeps a rerun from moving a finished pin back to in progress; in any
        // other state the flag is written.
        if (!_collection.isPinStateSet(PinState.PINNED)) {

            // isSilent true gives PIN_IN_PROGRESS_SILENT, which PinCollectionOperationList's
            // download steps accept just as they accept PIN_IN_PROGRESS.
            PinState state = _isSilent ? PinState.PIN_IN_PROGRESS_SILENT : PinState.PIN_IN_PROGRESS;

            DpsLog.v(DpsLogCategory.PINNING, "Setting flag %s on Collection %s", state, _collectionId);
            _collection.setPinState(_key, this, state);
            _collection.persist();
        }
    }

    @Override
    public String getThreadDescription() {
        return _collectionId;
    }
}
