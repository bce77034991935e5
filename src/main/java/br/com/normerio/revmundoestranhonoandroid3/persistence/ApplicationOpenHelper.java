/*
 * Opens the app's SQLite database through ORMLite. The first open creates every table in TABLES,
 * and any version change drops them all and creates them again, discarding stored data. getDao
 * attaches one shared StrongObjectCache to the DAO of each class in the model package. Each row id
 * therefore maps to a single live object for as long as this helper lives.
 */
package br.com.normerio.revmundoestranhonoandroid3.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.Entitlement;
import br.com.normerio.revmundoestranhonoandroid3.model.Article;
import br.com.normerio.revmundoestranhonoandroid3.model.Banner;
import br.com.normerio.revmundoestranhonoandroid3.model.CardTemplate;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicBanner;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollectionData;
import br.com.normerio.revmundoestranhonoandroid3.model.Layout;
import br.com.normerio.revmundoestranhonoandroid3.model.Publication;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.ArticleSharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.DynamicBannerSharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.LayoutCardTemplate;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's database. The DAOs of the model classes keep one live object per row (a strong
 * object cache), so the model objects read from it can be compared with ==.
 */
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "content.db";
	/**
	 * Raising this number makes the next open run onUpgrade, which deletes all content instead of
	 * migrating it.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * The same array drives both creating and dropping tables, so a model class must be listed
	 * here to get a table.
	 */
	private static final Class<?>[] TABLES = {
			Publication.class, FilteredCollection.class, FilteredCollectionData.class, Layout.class, CardTemplate.class,
			Article.class, DynamicBanner.class, Banner.class, SharedResource.class,
			CollectionElement.class, UnversionedReference.class, ArticleSharedResource.class,
			DynamicBannerSharedResource.class, LayoutCardTemplate.class, Entitlement.class };

	/**
	 * The trailing dot limits the prefix to classes inside the model package and its subpackages
	 * such as model.joins. For example, entitlement.Entitlement does not match, so its DAO gets no
	 * cache from this helper.
	 */
	private static final String MODEL_PACKAGE = "br.com.normerio.revmundoestranhonoandroid3.model.";

	/**
	 * One cache instance is shared by every cached DAO, kept apart internally by class.
	 */
	private final StrongObjectCache _objectCache = new StrongObjectCache();

	public ApplicationOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				// Creating only missing tables lets a rerun succeed after tables from an earlier
				// run already exist.
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, "Creating the tables failed: %s", e);
			// Rethrown unchecked because this override cannot declare SQLException, and opening
			// with missing tables must not go on.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Nothing older exists to migrate: start over.
		try {
			for (Class<?> table : TABLES) {
				// With errors ignored, a table that does not exist yet does not stop the remaining
				// drops or the recreation after them.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		onCreate(database, connectionSource);
	}

	@Override
	public synchronized <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
		D dao = super.getDao(clazz);
		// The cache is set only while none is present, so repeated getDao calls keep the cache the
		// DAO already has. The synchronized method keeps two threads from both setting it.
		if (dao.getObjectCache() == null && clazz.getName().startsWith(MODEL_PACKAGE)) {
			dao.setObjectCache(_objectCache);
		}
		return dao;
	}

	/** Keeps every row object read or written, by class and id, for the life of the helper. */
	static class StrongObjectCache implements ObjectCache {
		private final Map<Class<?>, Map<Object, Object>> _maps = new ConcurrentHashMap<Class<?>, Map<Object, Object>>();

		/**
		 * Double-checked creation: the lock-free read covers the common case, and the locked
		 * re-read makes concurrent first calls for a class share one inner map.
		 */
		private Map<Object, Object> map(Class<?> clazz) {
			Map<Object, Object> map = _maps.get(clazz);
			if (map == null) {
				synchronized (this) {
					map = _maps.get(clazz);
					if (map == null) {
						map = new ConcurrentHashMap<Object, Object>();
						_maps.put(clazz, map);
					}
				}
			}
			return map;
		}

		@Override
		public <T> void registerClass(Class<T> clazz) {
			map(clazz);
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T, ID> T get(Class<T> clazz, ID id) {
			return (T) map(clazz).get(id);
		}

		@Override
		public <T, ID> void put(Class<T> clazz, ID id, T data) {
			// Null ids or objects are skipped because ConcurrentHashMap rejects null keys and
			// values with an exception.
			if (id != null && data != null) map(clazz).put(id, data);
		}

		@Override
		public <T, ID> void remove(Class<T> clazz, ID id) {
			if (id != null) map(clazz).remove(id);
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T, ID> T updateId(Class<T> clazz, ID oldId, ID newId) {
			// Moves the object to its new key and returns it. When oldId was not cached it returns
			// null and adds nothing.
			Object data = map(clazz).remove(oldId);
			if (data != null) map(clazz).put(newId, data);
			return (T) data;
		}

		@Override
		public <T> void clear(Class<T> clazz) {
			map(clazz).clear();
		}

		@Override
		public void clearAll() {
			// Drops the per-class maps themselves; map() recreates an empty one on the next
			// access.
			_maps.clear();
		}

		@Override
		public <T> int size(Class<T> clazz) {
			return map(clazz).size();
		}

		@Override
		public int sizeAll() {
			int size = 0;
			// Totals every class, e.g. 3 cached articles and 2 layouts give 5.
			for (Map<Object, Object> map : _maps.values()) size += map.size();
			return size;
		}
	}
}
