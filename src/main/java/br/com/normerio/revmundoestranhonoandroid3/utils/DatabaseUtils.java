/*
 * Runs ORMLite queries over stored FilteredCollection rows and related UnversionedReference rows,
 * getting a DAO from the injected open helper on each call. Each method catches SQLException, logs
 * it, and returns whatever list it had built so far.
 */
package br.com.normerio.revmundoestranhonoandroid3.utils;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.Entity;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Queries over the stored model. Database errors are logged and give empty lists. */
@Singleton
public class DatabaseUtils {
	@Inject
	ApplicationOpenHelper _openHelper;

	@Inject
	public DatabaseUtils() {
	}

	/**
	 * Asks the helper for the DAO on every call, so every query goes through the same helper.
	 */
	private Dao<FilteredCollection, String> collections() throws SQLException {
		return _openHelper.getDao(FilteredCollection.class);
	}

	/** The references of collections whose content the service restricts by visibility (hashed). */
	public List<UnversionedReference> getAllUnversionedReferenceCollectionWithHash() {
		List<UnversionedReference> references = new ArrayList<UnversionedReference>();
		try {
			// Several stored rows can share one entity id, one per version. The LinkedHashSet
			// keeps each id once, in the order the query returned them, so each reference is
			// looked up only once.
			Set<String> entityIds = new LinkedHashSet<String>();
			for (FilteredCollection collection : collections().queryForEq(FilteredCollection.HASHED, true)) {
				entityIds.add(collection.getEntityId());
			}
			for (String entityId : entityIds) {
				// Entity ids with no stored reference are skipped, so the result can be shorter
				// than the set of ids.
				UnversionedReference reference = UnversionedReference.getDao().queryForId(entityId);
				if (reference != null) references.add(reference);
			}
		} catch (SQLException e) {
			// If the failure happens in the second loop, the references found before it are still
			// returned.
			DpsLog.e(DpsLogCategory.DATABASE, "Listing hashed collections failed: %s", e);
		}
		return references;
	}

	/** The stored versions of a collection other than the one with that id. */
	public List<FilteredCollection> getOtherVersionFilteredCollections(String entityId, String id) {
		List<FilteredCollection> result = new ArrayList<FilteredCollection>();
		try {
			// Selects rows that share the entity id but have a different row id. On failure
			// nothing is added, because addAll runs only after the query returns.
			result.addAll(collections().queryBuilder().where().eq(Entity.ENTITY_ID, entityId).and().ne(Entity.ID, id).query());
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, "Listing versions of %s failed: %s", entityId, e);
		}
		return result;
	}

	/** The collections whose pin state is not NONE. */
	public List<FilteredCollection> getPinnedFilteredCollections() {
		List<FilteredCollection> result = new ArrayList<FilteredCollection>();
		try {
			// Rows whose pin state column is NULL do not match either, since SQL's <> is not true
			// for NULL.
			result.addAll(collections().queryBuilder().where().ne(FilteredCollection.PIN_STATE, FilteredCollection.PinState.NONE).query());
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, "Listing pinned collections failed: %s", e);
		}
		return result;
	}
}
