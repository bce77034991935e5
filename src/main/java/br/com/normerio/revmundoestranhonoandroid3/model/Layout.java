/*
 * Keeps the ordered card-template ids from a layout descriptor's "cardTemplates" links in one
 * newline-joined column. It copies them into the LayoutCardTemplate join on persist.
 * getCardTemplates() rebuilds CardTemplate objects from that join only, so ids taken in by fill()
 * show up there only after persist().
 */
package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.LayoutCardTemplate;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.CardTemplateDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParser;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/** A layout: the card templates a collection's cards are drawn with. */
@DatabaseTable(tableName = "layout")
public class Layout extends Entity {
	@Inject
	static ApplicationOpenHelper _openHelper;
	@Inject
	static EntityFactory _entityFactory;

	@DatabaseField
	protected String _cardTemplateIds;

	public Layout() {
	}

	public static Dao<Layout, String> getDao() throws SQLException {
		return _openHelper.getDao(Layout.class);
	}

	@Override
	public void fill(EntityDescriptor desc) {
		super.fill(desc);
		List<EntityDescriptor> templates = desc.getLinkList("cardTemplates");
		// Shells and descriptors without the link keep the ids held before.
		if (desc.version == null || templates == null) return;
		StringBuilder ids = new StringBuilder();
		for (EntityDescriptor template : templates) {
			if (ids.length() > 0) ids.append('\n');
			ids.append(template.entityId);
		}
		// An empty link list stores "", which getCardTemplateEntityIds() reads as no ids, so the
		// next persist passes an empty list to replace.
		_cardTemplateIds = ids.toString();
	}

	@Override
	public void persist() throws SQLException {
		super.persist();
		// Runs on every persist, after the layout row is saved, even when fill() changed nothing.
		LayoutCardTemplate.replace(_id, getCardTemplateEntityIds());
	}

	private List<String> getCardTemplateEntityIds() {
		List<String> ids = new ArrayList<String>();
		// The guard is needed because "".split("\n") gives one empty string, which would become a
		// bogus id.
		if (_cardTemplateIds != null && !_cardTemplateIds.isEmpty()) ids.addAll(Arrays.asList(_cardTemplateIds.split("\n")));
		return ids;
	}

	/** The card templates of this layout, in order (shells where not refreshed yet). */
	public List<CardTemplate> getCardTemplates() {
		List<CardTemplate> templates = new ArrayList<CardTemplate>();
		try {
			for (String entityId : LayoutCardTemplate.getCardTemplateEntityIds(_id)) {
				// Each id becomes a shell descriptor. Ids that don't parse as card templates are
				// skipped. The factory returns the stored template, or a new unsaved shell.
				EntityDescriptor desc = EntityDeliveryServiceParser.createShellDescriptor(entityId);
				if (desc instanceof CardTemplateDescriptor) templates.add(_entityFactory.getOrCreateCardTemplate((CardTemplateDescriptor) desc));
			}
		} catch (SQLException e) {
			// On failure the templates gathered so far are returned, possibly none.
			DpsLog.e(DpsLogCategory.DATABASE, "Card templates of %s failed: %s", this, e);
		}
		return templates;
	}
}
