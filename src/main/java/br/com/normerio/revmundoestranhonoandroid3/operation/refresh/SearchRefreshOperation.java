/*
 * Refreshes a search collection by running the collection dependency update and then checking the
 * result count. An empty result tracks an empty-search event, clears cached collection metrics and
 * throws. Because the base doWork calls this hook before applying anything, a throw leaves the
 * stored collection unchanged. Otherwise the descriptor is marked as a search and given the
 * collection's keyword and self href. The base class always applies search collections in place.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.refresh;

import br.com.normerio.revmundoestranhonoandroid3.ViewerExceptionCode;
import br.com.normerio.revmundoestranhonoandroid3.analytics.CollectionEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.SearchEvents;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.operation.exceptions.ModelObjectException;

public class SearchRefreshOperation extends CollectionRefreshOperation {

    private final Collection _collection;
    private SearchEvents _searchEvents;
    private CollectionEvents _collectionEvents;

    public SearchRefreshOperation(Collection collection, SearchEvents searchEvents, CollectionEvents collectionEvents) {
        super(collection);
        _collection = collection;
        _searchEvents = searchEvents;
        _collectionEvents = collectionEvents;
    }

    @Override
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable {
        super.processDependencies(newDesc);
        CollectionDescriptor desc = (CollectionDescriptor) newDesc;
        // Zero or negative totals count as no results. The thrown ModelObjectException carries
        // SEARCH_COLLECTION_NO_RESULTS out of doWork.
        if (desc.elements.totalNumberOfItems.intValue () <= 0) {
            _searchEvents.trackEmptySearchViewResults();
            _collectionEvents.clearCachedCollectionMetrics();
            throw new ModelObjectException(ViewerExceptionCode.SEARCH_COLLECTION_NO_RESULTS, "Elements list contain zero results", null);
        }
        // These values are set on the descriptor before doWork calls updateWith, so the stored
        // collection keeps its search flag, keyword and own self href.
        desc.isSearch = true;
        desc.searchKeyword = _collection.getSearchKeyword ();
        desc.selfHref = _collection.getSelfHref ();
    }

}
