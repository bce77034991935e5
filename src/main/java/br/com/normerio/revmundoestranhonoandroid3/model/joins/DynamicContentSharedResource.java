package br.com.normerio.revmundoestranhonoandroid3.model.joins;

import br.com.normerio.revmundoestranhonoandroid3.model.Entity;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;

import com.j256.ormlite.field.DatabaseField;

/**
 * A shared resource used by a dynamic content version. It follows the resource's reference, not
 * one of its versions.
 */
public abstract class DynamicContentSharedResource {
	public static final String CONTENT_ID = "contentId";

	@DatabaseField(id = true)
	String _id;
	@DatabaseField(columnName = CONTENT_ID, index = true)
	String _contentId;
	@DatabaseField
	String _sharedResourceEntityId;

	protected DynamicContentSharedResource() {
	}

	protected DynamicContentSharedResource(String contentId, String sharedResourceEntityId) {
		_id = contentId + "#" + sharedResourceEntityId;
		_contentId = contentId;
		_sharedResourceEntityId = sharedResourceEntityId;
	}

	/** The reference of the shared resource (created with a shell resource when new). */
	public UnversionedReference<SharedResource> getSharedResource() {
		return Entity.service(EntityFactory.class).getOrCreateSharedResourceReference(_sharedResourceEntityId);
	}
}
