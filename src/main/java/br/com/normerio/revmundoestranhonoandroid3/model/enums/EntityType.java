package br.com.normerio.revmundoestranhonoandroid3.model.enums;

import br.com.normerio.revmundoestranhonoandroid3.model.Article;
import br.com.normerio.revmundoestranhonoandroid3.model.Banner;
import br.com.normerio.revmundoestranhonoandroid3.model.CardTemplate;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicBanner;
import br.com.normerio.revmundoestranhonoandroid3.model.Entity;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.Layout;
import br.com.normerio.revmundoestranhonoandroid3.model.Publication;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;

/**
 * The kinds of delivery entities. toString() gives the name the content service uses for the kind
 * (in descriptors' "entityType" and as the first segment of an entity's href).
 */
public enum EntityType {
	PUBLICATION("publication", Publication.class),
	COLLECTION("collection", FilteredCollection.class),
	LAYOUT("layout", Layout.class),
	ARTICLE("article", Article.class),
	BANNER("banner", Banner.class),
	DYNAMIC_BANNER("dynamicBanner", DynamicBanner.class),
	CARD_TEMPLATE("cardTemplate", CardTemplate.class),
	SHARED_RESOURCE("sharedResource", SharedResource.class);

	private final String _jsonName;
	private final Class<? extends Entity> _entityClass;

	EntityType(String jsonName, Class<? extends Entity> entityClass) {
		_jsonName = jsonName;
		_entityClass = entityClass;
	}

	public String getJsonName() {
		return _jsonName;
	}

	/** The concrete, persisted class of entities of this kind. */
	public Class<? extends Entity> getEntityClass() {
		return _entityClass;
	}

	@Override
	public String toString() {
		return _jsonName;
	}

	/** The kind for a JSON name, or null when unknown. */
	public static EntityType fromJsonName(String jsonName) {
		for (EntityType type : values()) {
			if (type._jsonName.equals(jsonName)) return type;
		}
		return null;
	}

	/** The kind of an entity (same order of tests as VersionedEntityMimeTypes). */
	public static EntityType parse(Entity entity) {
		if (entity instanceof Publication) return PUBLICATION;
		if (entity instanceof Collection) return COLLECTION;
		if (entity instanceof Layout) return LAYOUT;
		if (entity instanceof Article) return ARTICLE;
		if (entity instanceof Banner) return BANNER;
		if (entity instanceof DynamicBanner) return DYNAMIC_BANNER;
		if (entity instanceof CardTemplate) return CARD_TEMPLATE;
		if (entity instanceof SharedResource) return SHARED_RESOURCE;
		return null;
	}
}
