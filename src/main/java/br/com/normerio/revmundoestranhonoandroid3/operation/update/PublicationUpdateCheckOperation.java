/*
 * Handles publication updates. Before a new publication version is created, it makes sure the
 * top-level collection named in the new descriptor exists and is up to date. It keeps a
 * Publication-typed copy of the reference so it can compare the current publication's top-level
 * content with the collection in the new descriptor.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.update;

import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.Publication;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.PublicationDescriptor;

public class PublicationUpdateCheckOperation extends EntityUpdateCheckOperation<Publication> {

	private UnversionedReference<Publication> _publication;

	public PublicationUpdateCheckOperation(UnversionedReference<Publication> reference) {
		super(reference);
		_publication = reference;
	}

	@Override
	protected void processDependencies(EntityDescriptor newDesc) throws Throwable {
		
		// The cast expects a PublicationDescriptor; any other descriptor type throws
		// ClassCastException.
		PublicationDescriptor desc = (PublicationDescriptor) newDesc;
		CollectionDescriptor topLevelContentDescriptor = Publication.getTopLevelContentDescriptor(desc);
		
		// A publication descriptor without a top-level collection aborts the update before any
		// entity is created.
		if (topLevelContentDescriptor == null)
			throw new Exception("No top level collection in the publication descriptor");
		
		Collection topLevelCollection = _entityFactory.getOrCreateFilteredCollection(topLevelContentDescriptor);
		UnversionedReference<Collection> reference = _entityFactory.getOrCreateUnversionedReference(topLevelContentDescriptor.entityId, topLevelCollection);
		
		// Work is done only when the top-level collection changed. A shell collection is fully
		// refreshed; otherwise an update check is started. Either way this thread blocks until
		// that work finishes.
		if (!_publication.getCurrent().getTopLevelContent().getContentElement().getEntityId().equals(topLevelCollection.getEntityId())) {
			if (reference.getCurrent().isShell())
				reference.getCurrent().refresh().waitForCompletion();
			else
				reference.checkForUpdate(true, false).waitForCompletion();
		}
	}
}
