/*
 * Stores banners in the "banner" table as a ContentElement with a plain EntityDescriptor and no
 * fields of its own. getDao needs _openHelper injected first.
 */
package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

/** A static banner element of a collection (a picture with a link). */
@DatabaseTable(tableName = "banner")
public class Banner extends ContentElement<EntityDescriptor> {
	@Inject
	static ApplicationOpenHelper _openHelper;

	public Banner() {
	}

	public static Dao<Banner, String> getDao() throws SQLException {
		return _openHelper.getDao(Banner.class);
	}
}
