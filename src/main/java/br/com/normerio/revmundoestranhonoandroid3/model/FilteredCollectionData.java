/*
 * Stores, per collection id, the element names that a visibility map hides, as one newline-joined
 * string, and reads them back as a set. FilteredCollection calls store() from persist() and
 * getHiddenNames() lazily from isViewable(). store() either rewrites or deletes the row.
 */
package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * The content visibility of one collection version: the names of the elements the service's
 * visibility map hides (a value of false or "hidden"). No row means everything is visible.
 */
@DatabaseTable(tableName = "filtered_collection_data")
public class FilteredCollectionData {
	@Inject
	static ApplicationOpenHelper _openHelper;

	@DatabaseField(id = true)
	String _collectionId;
	@DatabaseField
	String _hiddenNames;

	public FilteredCollectionData() {
	}

	public static Dao<FilteredCollectionData, String> getDao() throws SQLException {
		return _openHelper.getDao(FilteredCollectionData.class);
	}

	/** Stores the visibility map of a collection version (null clears it). */
	public static void store(String collectionId, Map<String, Object> visibilityMap) throws SQLException {
		if (visibilityMap == null) {
			getDao().deleteById(collectionId);
			return;
		}
		StringBuilder hidden = new StringBuilder();
		for (Map.Entry<String, Object> entry : visibilityMap.entrySet()) {
			Object value = entry.getValue();
			// Boolean false and the strings "hidden" or "false" hide a name; any other value,
			// including true or null, leaves it visible. For example, {a:false, b:"hidden",
			// c:true} stores "a\nb".
			if (Boolean.FALSE.equals(value) || "hidden".equals(value) || "false".equals(value)) {
				// getHiddenNames() splits on this newline, so each stored name is taken to contain
				// none.
				if (hidden.length() > 0) hidden.append('\n');
				hidden.append(entry.getKey());
			}
		}
		FilteredCollectionData data = new FilteredCollectionData();
		data._collectionId = collectionId;
		// A map that hides nothing still stores a row, with an empty string, and that reads back
		// as an empty set.
		data._hiddenNames = hidden.toString();
		getDao().createOrUpdate(data);
	}

	public static Set<String> getHiddenNames(String collectionId) {
		Set<String> names = new HashSet<String>();
		try {
			// A null id skips the query and gives the empty set.
			FilteredCollectionData data = collectionId == null ? null : getDao().queryForId(collectionId);
			if (data != null && data._hiddenNames != null && !data._hiddenNames.isEmpty()) {
				names.addAll(Arrays.asList(data._hiddenNames.split("\n")));
			}
		} catch (SQLException e) {
			// A failed read is logged and gives the empty set, so every element counts as visible.
			DpsLog.e(DpsLogCategory.DATABASE, "Reading the visibility of %s failed: %s", collectionId, e);
		}
		return names;
	}
}
