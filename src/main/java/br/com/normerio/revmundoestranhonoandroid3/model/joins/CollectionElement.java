package br.com.normerio.revmundoestranhonoandroid3.model.joins;

import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.CollectionScrollPosition;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;
import br.com.normerio.revmundoestranhonoandroid3.model.Entity;
import br.com.normerio.revmundoestranhonoandroid3.model.enums.EntityType;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revmundoestranhonoandroid3.signal.PropertyChange;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * A content element at an index of a collection version; a publication's top-level content is an
 * element without a parent. Only the focus element name of its scroll position is stored.
 */
@DatabaseTable(tableName = "collection_element")
public class CollectionElement {
	public static final String PARENT_ID = "parentId";
	public static final String INDEX = "elementIndex";
	public static final String SCROLL_POSITION = "scrollPosition";

	@Inject
	static ApplicationOpenHelper _openHelper;
	@Inject
	static SignalFactory _signalFactory;
	@Inject
	static EntityFactory _entityFactory;

	@DatabaseField(id = true)
	String _id;
	@DatabaseField(columnName = PARENT_ID, index = true)
	String _parentId;
	@DatabaseField(columnName = INDEX)
	int _index;
	@DatabaseField
	String _contentType;
	@DatabaseField
	String _contentId;
	@DatabaseField
	boolean _topLevel;
	@DatabaseField
	String _focusEntityName;

	private final SignalFactory.SignalImpl<List<PropertyChange<CollectionElement>>> _changedSignal = _signalFactory.createSignal();
	private ContentElement<?> _contentElement;
	private CollectionScrollPosition _scrollPosition;

	public CollectionElement() {
	}

	public static Dao<CollectionElement, String> getDao() throws SQLException {
		return _openHelper.getDao(CollectionElement.class);
	}

	/** The element at an index of a collection (from the database, else a new unsaved one). */
	public static CollectionElement getOrCreate(Collection parent, int index) throws SQLException {
		String id = parent.getId() + "#" + index;
		CollectionElement element = getDao().queryForId(id);
		if (element == null) {
			element = new CollectionElement();
			element._id = id;
			element._parentId = parent.getId();
			element._index = index;
		}
		return element;
	}

	/** The parentless element holding a publication's top-level content, saved. */
	public static CollectionElement getOrCreateTopLevel(String id, ContentElement<?> content) throws SQLException {
		CollectionElement element = getDao().queryForId(id);
		if (element == null) {
			element = new CollectionElement();
			element._id = id;
			element._topLevel = true;
		}
		if (element.getContentElement() != content) {
			element.setContentElement(content);
			element.persist();
		}
		return element;
	}

	/** The stored elements of a collection version, by index. */
	public static List<CollectionElement> loadChildren(String parentId) throws SQLException {
		return getDao().queryBuilder().orderBy(INDEX, true).where().eq(PARENT_ID, parentId).query();
	}

	public String getId() {
		return _id;
	}

	public int getIndex() {
		return _index;
	}

	public boolean isTopLevelCollection() {
		return _topLevel;
	}

	public synchronized ContentElement<?> getContentElement() {
		if (_contentElement == null && _contentId != null) {
			_contentElement = (ContentElement<?>) _entityFactory.findEntity(EntityType.fromJsonName(_contentType), _contentId);
		}
		return _contentElement;
	}

	public synchronized void setContentElement(ContentElement<?> contentElement) {
		_contentElement = contentElement;
		_contentType = EntityType.parse(contentElement).getJsonName();
		_contentId = contentElement.getId();
	}

	/** The collection this element belongs to; null for top-level content. */
	public Collection getCollection() {
		return _parentId == null ? null : (Collection) _entityFactory.findEntity(EntityType.COLLECTION, _parentId);
	}

	/** The current scroll position, or one restored from the stored focus name, or null. */
	public synchronized CollectionScrollPosition getScrollPosition() {
		if (_scrollPosition == null && _focusEntityName != null) {
			return new CollectionScrollPosition(0, 0, 0, _focusEntityName, null, null);
		}
		return _scrollPosition;
	}

	/**
	 * Keeps the position (the caller persists) and signals a "scrollPosition" change when it
	 * differs, or always when forced. scrollDescriptor travels as the change's extra.
	 */
	public void setScrollPosition(CollectionScrollPosition position, Object scrollDescriptor, boolean forceSignalDispatch) {
		if (position == null) return;
		CollectionScrollPosition old;
		synchronized (this) {
			old = _scrollPosition;
			_scrollPosition = position;
			_focusEntityName = position.getFocusEntityName();
		}
		if (forceSignalDispatch || !position.equals(old)) {
			_changedSignal.dispatch(java.util.Collections.singletonList(
					new PropertyChange<CollectionElement>(this, SCROLL_POSITION, old, position, scrollDescriptor)));
		}
	}

	/** Forgets the scroll position, also the stored one. */
	public void resetScrollPosition() {
		boolean stored;
		synchronized (this) {
			stored = _focusEntityName != null;
			_scrollPosition = null;
			_focusEntityName = null;
		}
		if (stored) backgroundPersist();
	}

	public Signal<List<PropertyChange<CollectionElement>>> getChangedSignal() {
		return _changedSignal;
	}

	public void persist() throws SQLException {
		getDao().createOrUpdate(this);
	}

	public void backgroundPersist() {
		Entity.backgroundPersist(this, new Callable<Void>() {
			@Override
			public Void call() throws SQLException {
				persist();
				return null;
			}
		});
	}

	@Override
	public String toString() {
		return "CollectionElement[" + _id + " -> " + _contentId + "]";
	}
}
