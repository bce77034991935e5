/*
 * Stores card templates in the "card_template" table as an Entity plus a template type copied from
 * a CardTemplateDescriptor.
 */
package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.model.vo.CardTemplateDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

/** A card template of a layout (e.g. "image": a card with a picture and a title). */
@DatabaseTable(tableName = "card_template")
public class CardTemplate extends Entity {
	@Inject
	static ApplicationOpenHelper _openHelper;

	@DatabaseField
	protected String _templateType;

	public CardTemplate() {
	}

	public static Dao<CardTemplate, String> getDao() throws SQLException {
		return _openHelper.getDao(CardTemplate.class);
	}

	@Override
	public void fill(EntityDescriptor desc) {
		super.fill(desc);
		// The type changes only for a versioned CardTemplateDescriptor; otherwise the previous
		// value stays, so getTemplateType returns null for a template never filled that way.
		if (desc.version != null && desc instanceof CardTemplateDescriptor) _templateType = ((CardTemplateDescriptor) desc).templateType;
	}

	public String getTemplateType() {
		return _templateType;
	}
}
