/*
 * Stores a layout version's card templates as one row per template, holding the layout id, a
 * position and the template's entity id. replace deletes the layout's rows and writes the given
 * list back, and getCardTemplateEntityIds reads them sorted by position. Reading therefore gives
 * back the list that was last written, in its order.
 */
package br.com.normerio.revmundoestranhonoandroid3.model.joins;

import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/** A card template of a layout version, in the layout's order. */
@DatabaseTable(tableName = "layout_card_template")
public class LayoutCardTemplate {
	public static final String LAYOUT_ID = "layoutId";
	public static final String POSITION = "position";

	@Inject
	static ApplicationOpenHelper _openHelper;

	@DatabaseField(id = true)
	String _id;
	@DatabaseField(columnName = LAYOUT_ID, index = true)
	String _layoutId;
	@DatabaseField(columnName = POSITION)
	int _position;
	@DatabaseField
	String _cardTemplateEntityId;

	public LayoutCardTemplate() {
	}

	public static Dao<LayoutCardTemplate, String> getDao() throws SQLException {
		return _openHelper.getDao(LayoutCardTemplate.class);
	}

	/** Replaces the stored card templates of a layout version. */
	public static void replace(String layoutId, List<String> cardTemplateEntityIds) throws SQLException {
		Dao<LayoutCardTemplate, String> dao = getDao();
		// Deleting first drops rows left from a longer earlier list; without it, positions past
		// the new size would still be read back. An empty list leaves the layout with no rows.
		dao.delete(dao.queryForEq(LAYOUT_ID, layoutId));
		for (int i = 0; i < cardTemplateEntityIds.size(); i++) {
			LayoutCardTemplate join = new LayoutCardTemplate();
			// Example: layout "L" with two templates gives ids "L#0" and "L#1", at positions 0 and
			// 1.
			join._id = layoutId + "#" + i;
			join._layoutId = layoutId;
			join._position = i;
			join._cardTemplateEntityId = cardTemplateEntityIds.get(i);
			dao.create(join);
		}
	}

	/** The entity ids of a layout version's card templates, in order. */
	public static List<String> getCardTemplateEntityIds(String layoutId) throws SQLException {
		List<String> ids = new ArrayList<String>();
		for (LayoutCardTemplate join : getDao().queryBuilder().orderBy(POSITION, true).where().eq(LAYOUT_ID, layoutId).query()) {
			ids.add(join._cardTemplateEntityId);
		}
		return ids;
	}
}
