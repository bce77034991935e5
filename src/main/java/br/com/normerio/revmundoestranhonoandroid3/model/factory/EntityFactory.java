package br.com.normerio.revmundoestranhonoandroid3.model.factory;

import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.CardTemplate;
import br.com.normerio.revmundoestranhonoandroid3.model.Entity;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.Publication;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.enums.EntityType;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revmundoestranhonoandroid3.model.preflight.PreflightPublication;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.CardTemplateDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revmundoestranhonoandroid3.utils.HttpUtils;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands out entities: one live object per stored row (the DAOs keep their rows' objects, and
 * entities made here but not saved yet are kept until they are). Never saves an entity itself,
 * except the seed of a new reference.
 */
@Singleton
public class EntityFactory {
	@Inject
	ApplicationOpenHelper _openHelper;
	@Inject
	SettingsService _settingsService;
	@Inject
	HttpUtils _httpUtils;

	private final Map<String, Entity> _unsaved = new ConcurrentHashMap<String, Entity>();

	@Inject
	public EntityFactory() {
	}

	@SuppressWarnings("unchecked")
	private Dao<Entity, String> dao(EntityType type) throws SQLException {
		return (Dao<Entity, String>) (Dao<?, ?>) _openHelper.getDao(type.getEntityClass());
	}

	/** The entity of a kind with that id (version), or null. */
	public Entity findEntity(EntityType type, String id) {
		if (type == null || id == null) return null;
		Entity entity = _unsaved.get(id);
		if (entity != null) return entity;
		try {
			return dao(type).queryForId(id);
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, "Loading %s %s failed: %s", type, id, e);
			return null;
		}
	}

	/**
	 * The existing entity a descriptor describes: the same version; for a descriptor without a
	 * version (a link), the reference's current entity or any stored one.
	 */
	private Entity find(EntityType type, EntityDescriptor desc) throws SQLException {
		Entity entity = findEntity(type, Entity.idFor(desc));
		if (entity != null) return entity;
		Dao<Entity, String> dao = dao(type);
		if (desc.version != null) {
			return dao.queryBuilder().where().eq(Entity.ENTITY_ID, desc.entityId).and().eq(Entity.VERSION, desc.version).queryForFirst();
		}
		UnversionedReference<?> reference = UnversionedReference.getDao().queryForId(desc.entityId);
		if (reference != null && reference.getCurrent() != null) return reference.getCurrent();
		for (Entity unsaved : _unsaved.values()) {
			if (desc.entityId.equals(unsaved.getEntityId()) && type.getEntityClass().isInstance(unsaved)) return unsaved;
		}
		return dao.queryBuilder().where().eq(Entity.ENTITY_ID, desc.entityId).queryForFirst();
	}

	private Entity getOrCreate(EntityDescriptor desc) throws SQLException {
		EntityType type = EntityType.fromJsonName(desc.entityType);
		if (type == null) throw new IllegalArgumentException("Unknown entity type " + desc.entityType);
		synchronized (this) {
			Entity entity = find(type, desc);
			if (entity == null && desc.version != null) {
				// a shell of the entity takes the first full descriptor
				entity = dao(type).queryBuilder().where().eq(Entity.ENTITY_ID, desc.entityId).and().eq(Entity.SHELL, true).queryForFirst();
				if (entity != null) entity.fill(desc);
			}
			if (entity == null) {
				try {
					entity = type.getEntityClass().newInstance();
				} catch (Exception e) {
					throw new IllegalStateException("Cannot create " + type, e);
				}
				entity.fill(desc);
				_unsaved.put(entity.getId(), entity);
			}
			return entity;
		}
	}

	/** Forgets an unsaved entity once the database holds it. */
	private void saved(Entity entity) {
		_unsaved.remove(entity.getId());
	}

	/** The entity of a descriptor, new (unsaved, filled from it) when none is stored. */
	public Entity getOrCreateEntity(EntityDescriptor desc) {
		try {
			Entity entity = getOrCreate(desc);
			if (dao(EntityType.parse(entity)).idExists(entity.getId())) saved(entity);
			return entity;
		} catch (SQLException e) {
			throw new IllegalStateException("Loading " + desc + " failed", e);
		}
	}

	/** True when the version a descriptor describes is stored. */
	public boolean hasEntity(EntityDescriptor desc) {
		try {
			EntityType type = EntityType.fromJsonName(desc.entityType);
			return type != null && desc.version != null && find(type, desc) != null;
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, "Looking up %s failed: %s", desc, e);
			return false;
		}
	}

	public CardTemplate getOrCreateCardTemplate(CardTemplateDescriptor desc) {
		return (CardTemplate) getOrCreateEntity(desc);
	}

	public FilteredCollection getOrCreateFilteredCollection(CollectionDescriptor desc) {
		return (FilteredCollection) getOrCreateEntity(desc);
	}

	/** The reference of an entity; a new one (current = seed) is saved together with its seed. */
	@SuppressWarnings("unchecked")
	public synchronized <T extends Entity> UnversionedReference<T> getOrCreateUnversionedReference(String entityId, T seed) throws SQLException {
		UnversionedReference<T> reference = UnversionedReference.getDao().queryForId(entityId);
		if (reference == null) {
			if (!dao(EntityType.parse(seed)).idExists(seed.getId())) seed.persist();
			saved(seed);
			reference = new UnversionedReference<T>(entityId, seed);
			reference.persist();
		}
		return reference;
	}

	/** The reference of a shared resource, with a shell resource when it is new. */
	public UnversionedReference<SharedResource> getOrCreateSharedResourceReference(String entityId) {
		try {
			EntityDescriptor desc = EntityDeliveryServiceParser.createShellDescriptor(entityId);
			return getOrCreateUnversionedReference(entityId, (SharedResource) getOrCreateEntity(desc));
		} catch (SQLException e) {
			throw new IllegalStateException("Shared resource reference " + entityId + " failed", e);
		}
	}

	/**
	 * The reference of the publication named in the settings. The first time it holds a shell
	 * publication (refresh it, e.g. with CollectionViewUtils.loadTopLevelContent()); later it comes from
	 * the database.
	 */
	public UnversionedReference<Publication> getOrCreatePublicationReference() {
		String href = _httpUtils.createGetEntityHref(EntityType.PUBLICATION, _settingsService.getPublicationName(), _settingsService.getSegmentName());
		EntityDescriptor desc = EntityDeliveryServiceParser.createShellDescriptor(href);
		try {
			return getOrCreateUnversionedReference(desc.entityId, (Publication) getOrCreateEntity(desc));
		} catch (SQLException e) {
			throw new IllegalStateException("Publication reference " + desc.entityId + " failed", e);
		}
	}

	public MasterAccount createMasterAccount(String id, String title, ArrayList<String> permissions, ArrayList<PreflightPublication> publications) {
		return new MasterAccount(id, title, permissions, publications);
	}

	public PreflightPublication createPreflightPublication(String id, String title, String name, String producerHref, ArrayList<String> permissions) {
		return new PreflightPublication(id, title, name, producerHref, permissions);
	}

}
