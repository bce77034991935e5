package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.PublicationDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParser;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * A publication. Its top-level content is a parentless CollectionElement holding the current
 * version of the collection its "topLevelContent" link names.
 */
@DatabaseTable(tableName = "publication")
public class Publication extends Entity {
	@Inject
	static EntityFactory _entityFactory;

	@DatabaseField
	protected String _topLevelContentHref;

	private CollectionElement _topLevelContent;

	public Publication() {
	}

	@Override
	public boolean isVersioned() {
		return false;
	}

	@Override
	public void fill(EntityDescriptor desc) {
		super.fill(desc);
		String href = desc.getLinkHref("topLevelContent");
		if (desc.version != null && href != null && !href.equals(_topLevelContentHref)) {
			_topLevelContentHref = href;
			synchronized (this) {
				_topLevelContent = null;
			}
		}
	}

	/** The (shell) descriptor of the top-level collection a publication descriptor names, or null. */
	public static CollectionDescriptor getTopLevelContentDescriptor(PublicationDescriptor desc) {
		EntityDescriptor top = EntityDeliveryServiceParser.createShellDescriptor(desc.getLinkHref("topLevelContent"));
		return top instanceof CollectionDescriptor ? (CollectionDescriptor) top : null;
	}

	/**
	 * The element holding the current version of the top-level collection (saved, with the
	 * collection's reference). Null while the publication is a shell or when the database fails.
	 */
	public synchronized CollectionElement getTopLevelContent() {
		if (_topLevelContentHref == null) return null;
		try {
			EntityDescriptor desc = EntityDeliveryServiceParser.createShellDescriptor(_topLevelContentHref);
			UnversionedReference<FilteredCollection> reference = _entityFactory.getOrCreateUnversionedReference(desc.entityId,
					_entityFactory.getOrCreateFilteredCollection((CollectionDescriptor) desc));
			if (_topLevelContent == null || _topLevelContent.getContentElement() != reference.getCurrent()) {
				_topLevelContent = CollectionElement.getOrCreateTopLevel("top:" + _entityId, reference.getCurrent());
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, "Top-level content of %s failed: %s", this, e);
		}
		return _topLevelContent;
	}

}
