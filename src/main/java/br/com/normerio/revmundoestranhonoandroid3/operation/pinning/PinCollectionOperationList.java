/*
 * Builds the ordered steps that pin one filtered collection and retire the pins on its other
 * versions. getItems returns one flag-clearing step per pinned other version, then steps to mark
 * this collection in progress, fetch its pages, download its elements and mark it pinned, and
 * finally one unpin step per other version. Each step's needsToPerformOperation reads the current
 * pin state to decide whether it is needed. The prior-version list is fetched once and shared by
 * both per-version groups.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.pinning;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinUtils;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection.PinState;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationList;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revmundoestranhonoandroid3.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class PinCollectionOperationList extends OperationList {

    private final CollectionElement _collectionElement;

    private final FilteredCollection _collection;

    private final boolean _isSilent;

    /**
     * Lazily loaded cache; it stays null until priorPinnedVersions first runs.
     */
    private List<FilteredCollection> _priorPinnedVersions;

    /**
     * These fields are filled by the inject adapter after construction, so the constructor cannot
     * use them.
     */
    @Inject PinManager _pinManager;

    @Inject OperationFactory _operationFactory;

    @Inject PinUtils _pinUtils;

    @Inject DatabaseUtils _databaseUtils;

    public PinCollectionOperationList(CollectionElement collectionElement, FilteredCollection collection, boolean isSilent) {
        _collectionElement = collectionElement;
        _collection = collection;
        _isSilent = isSilent;
    }

    public Collection getCollection() {
        return _collection;
    }


    /**
     * Loads versions with the same entity id but a different id, then keeps only those whose state
     * is not NONE. The result is cached, so unpinPriorVersions gets the same list that
     * clearPinFlagsOnPriorVersions built its items from.
     */
    private List<FilteredCollection> priorPinnedVersions() {
        if (_priorPinnedVersions == null) {
            _priorPinnedVersions = _databaseUtils.getOtherVersionFilteredCollections(_collection.getEntityId(), _collection.getId());

            // Removing through the iterator avoids the ConcurrentModificationException that
            // removal inside a for-each loop would throw.
            Iterator<FilteredCollection> it = _priorPinnedVersions.iterator();
            while (it.hasNext()) {
                final FilteredCollection collection = it.next();
                if(collection.isPinStateSet(PinState.NONE)) it.remove();
            }
        }

        return _priorPinnedVersions;
    }

    /**
     * prepare items that clear the pin flag state of previously pinned collections
     */
    private List<OperationListItem> clearPinFlagsOnPriorVersions() {

        final List<OperationListItem> ops = new ArrayList<OperationListItem>();

        for (final FilteredCollection priorVersion : priorPinnedVersions()) {
            ops.add(new OperationListItem() {

                @Override
                public boolean needsToPerformOperation() {
                    // Always reports itself as needed, and its empty onFailure means a failure
                    // here never marks this collection with an error.
                    return true;
                }

                @Override
                public Operation<OperationProgress> submitOperation() throws Exception {
                    Operation op = priorVersion.getOrCreateClearPinFlagsOperation();
                    op.resume();

                    return op;
                }

                @Override
                public void onFailure(Operation op) throws Exception {
                }
            });

        }
        return ops;
    }

    // prepare items to unpin older collection versions
    private List<OperationListItem> unpinPriorVersions() {
        List<OperationListItem> ops = new ArrayList<OperationListItem>();

        for (final FilteredCollection priorVersion : priorPinnedVersions()) {
            ops.add(new OperationListItem() {

                @Override
                public boolean needsToPerformOperation() {
                    // Unlike the clearing step, this one reads the prior version's state when
                    // asked, so a version that is NONE by then is skipped.
                    return !priorVersion.isPinStateSet(PinState.NONE);
                }

                @Override
                public Operation<OperationProgress> submitOperation() throws Exception {
                    return _pinManager.unpinCollection(priorVersion);
                }

                @Override
                public void onFailure(Operation op) throws Exception {
                }
            });

        }
        return ops;
    }

    @Override
    protected OperationList.OperationListItem[] getItems() {
        // Neither this item nor setPinned overrides onFailure, so their failures never reach this
        // class's onFailure.
        final OperationListItem setPinInProgress = new OperationListItem() {

            @Override
            public boolean needsToPerformOperation() {
                // Needed when the collection is NONE or PINNED_WITH_ERROR, so a pin that failed
                // before can be retried.
                return _collection.isPinStateSet(PinState.NONE) ||
                        _collection.isPinStateSet(PinState.PINNED_WITH_ERROR);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception {
                Operation op = _collection.getOrCreateSetPinInProgressOperation(_isSilent);
                op.resume();

                return op;
            }

        };

        final OperationListItem downloadCollectionPagedChunks = new OperationListItem() {

            @Override
            public boolean needsToPerformOperation() {
                // This step, the element download and setPinned all require one of the two
                // in-progress flags, which SetPinInProgressOperation sets. For example, a silent
                // pin sets PIN_IN_PROGRESS_SILENT, which passes this check.
                return _collection.isPinStateSet(PinState.PIN_IN_PROGRESS) ||
                        _collection.isPinStateSet(PinState.PIN_IN_PROGRESS_SILENT);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception {
                Operation op = _collection.getOrCreatePinPagedChunksOperation();
                op.resume();

                return op;
            }

            @Override
            public void onFailure(Operation op) throws Exception {
                PinCollectionOperationList.this.onFailure(op);
            }

        };

        final OperationListItem downloadCollectionElements = new OperationListItem() {

            @Override
            public boolean needsToPerformOperation() {
                return _collection.isPinStateSet(PinState.PIN_IN_PROGRESS) ||
                        _collection.isPinStateSet(PinState.PIN_IN_PROGRESS_SILENT);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception {
                // Built fresh by the factory and started, unlike the other steps, which get or
                // create an operation on the collection and resume it.
                Operation op = _operationFactory.createCollectionElementsDownloadOperationBucket(_collectionElement, _collection);
                op.start();

                return op;
            }

            @Override
            public void onFailure(Operation op) throws Exception {
                PinCollectionOperationList.this.onFailure(op);
            }

        };


        final OperationListItem setPinned = new OperationListItem() {

            @Override
            public boolean needsToPerformOperation() {
                return _collection.isPinStateSet(PinState.PIN_IN_PROGRESS) ||
                        _collection.isPinStateSet(PinState.PIN_IN_PROGRESS_SILENT);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception {
                Operation op = _collection.getOrCreateSetPinnedOperation();
                op.resume();

                return op;
            }

        };

        // The ArrayList from clearPinFlagsOnPriorVersions is the base, so its items come first in
        // the array, and the unpin items for prior versions are appended after setPinned.
        List<OperationListItem> operationListItems = clearPinFlagsOnPriorVersions();

        operationListItems.add(setPinInProgress);
        operationListItems.add(downloadCollectionPagedChunks);
        operationListItems.add(downloadCollectionElements);
        operationListItems.add(setPinned);
        operationListItems.addAll(unpinPriorVersions());

        return operationListItems.toArray(new OperationListItem[operationListItems.size()]);
    }

    /**
     * Only a DistributionException that PinUtils judges unrecoverable marks the collection
     * PINNED_WITH_ERROR. Recoverable ones and any other throwable leave the state as it is.
     */
    private void onFailure(Operation op) throws Exception {
        Throwable throwable = op.getThrowable();

        if (throwable instanceof DistributionException && !_pinUtils.isRecoverableException((DistributionException) throwable)) {

            Operation operation = _collection.getOrCreateSetPinnedWithErrorOperation();

            // Waiting here means the error state is set before onFailure returns.
            operation.start();
            operation.waitForCompletion();
        }

    }

    @Override
    public String getThreadDescription() {
        return _collection.getName();
    }


}
