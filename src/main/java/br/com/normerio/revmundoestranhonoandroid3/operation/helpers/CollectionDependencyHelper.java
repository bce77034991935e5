package br.com.normerio.revmundoestranhonoandroid3.operation.helpers;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.Entity;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParser;

import java.util.List;

import javax.inject.Inject;

/**
 * Creates what a refreshed collection depends on, before the collection is compared and stored:
 * the first page of its elements (stored with the collection), its layout (a shell until
 * refreshed) and the references of its shared resources. Makes no request beyond the first page.
 */
public class CollectionDependencyHelper {
	private final EntityFactory _entityFactory;

	@Inject
	public CollectionDependencyHelper(EntityFactory entityFactory) {
		_entityFactory = entityFactory;
	}

	/**
	 * @param refreshLayout      also refresh the layout now and wait for it
	 * @param allElementsVisible the descriptor has no content visibility map: every element is shown
	 */
	public void updateDependencies(CollectionDescriptor desc, Collection collection, boolean refreshLayout, boolean allElementsVisible) throws Throwable {
		collection.fetchFirstPage(desc);
		EntityDescriptor layoutDesc = EntityDeliveryServiceParser.createShellDescriptor(desc.getLinkHref("layout"));
		if (layoutDesc != null) {
			Entity layout = _entityFactory.getOrCreateEntity(layoutDesc);
			layout.persist();
			if (refreshLayout) {
				layout.refresh().waitForCompletion();
			}
		}
		List<EntityDescriptor> sharedResources = desc.getLinkList("sharedResources");
		if (sharedResources != null) {
			for (EntityDescriptor sharedResource : sharedResources) {
				_entityFactory.getOrCreateSharedResourceReference(sharedResource.entityId);
			}
		}
		DpsLog.d(DpsLogCategory.MODEL, "Dependencies of %s updated (%s elements, all visible: %s)", desc,
				desc.elements == null ? null : desc.elements.totalNumberOfItems, allElementsVisible);
	}
}
