/*
 * Refreshes a collection by reusing the inherited entity refresh and only overriding its
 * dependency hook. After EntityRefreshOperation has fetched and parsed the new descriptor,
 * processDependencies hands it, together with the collection being refreshed, to the injected
 * CollectionDependencyHelper. _helper must be injected before the operation runs, or the hook
 * fails on a null helper.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.refresh;

import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.operation.helpers.CollectionDependencyHelper;

import javax.inject.Inject;

/**
 * Refresh operation for collection objects. This performs
 * a normal entity refresh, then CollectionDependencyHelper
 * updates the dependencies of the collection.
 */
public class CollectionRefreshOperation extends EntityRefreshOperation {

    @Inject
    CollectionDependencyHelper _helper;

    /**
     * Holds the same object passed to the superclass, typed as Collection so it can be handed to
     * the helper without a cast.
     */
    private final Collection _collection;

    public CollectionRefreshOperation(Collection collection) {
        super(collection);
        _collection = collection;
    }

    @Override
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable {
        // The cast relies on a collection's jsonToDescriptor producing a CollectionDescriptor. Any
        // other descriptor type throws ClassCastException, which ends the refresh.
        CollectionDescriptor desc = (CollectionDescriptor) newDesc;
        // The last argument is true when the descriptor has no content visibility response or that
        // response has no visibility map. For example, a descriptor whose
        // contentVisibilityResponse is null passes true.
        _helper.updateDependencies(desc, _collection, false,
                desc.contentVisibilityResponse == null || desc.contentVisibilityResponse.contentVisibilityMap == null);
    }
}
