/*
 * Defers building a shared-resource update check. It holds the reference and the parent
 * collection, and asks the OperationFactory for an operation whenever create is called.
 * getStringForLogging identifies the work by the shared resource's entity id.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.update;

import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationCreator;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;

public class SharedResourceUpdateCheckOperationCreator implements OperationCreator
{
    private final UnversionedReference<SharedResource> _reference;
    private final Collection _parentCollection;

    private final String _sharedResourceId;
    private final OperationFactory _operationFactory;

    public SharedResourceUpdateCheckOperationCreator(final UnversionedReference<SharedResource> reference, final Collection parentCollection, OperationFactory operationFactory)
    {
        _reference = reference;
        _parentCollection = parentCollection;
        
        // The id is read once here, so logging reports the id the reference had when this creator
        // was built.
        _sharedResourceId = _reference.getEntityId();
        _operationFactory = operationFactory; 
    }

    @Override
    public Operation create()
    {
    	// Every call passes the same reference and parent collection to the factory.
    	return _operationFactory.createSharedResourceUpdateCheckOperation(_reference, _parentCollection);
    }

    @Override
    public String getStringForLogging()
    {
        // Returns only the cached id, without touching the reference again.
        return _sharedResourceId;
    }
}
