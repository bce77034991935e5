package br.com.normerio.revmundoestranhonoandroid3.entitlement;

import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * One product the signed-in user holds (stored by EntitlementService, cleared when the user signs out).
 */
@DatabaseTable(tableName = "entitlement")
public class Entitlement {
	@Inject static ApplicationOpenHelper _openHelper;

	@DatabaseField(id = true, columnName = "productId")
	String _productId;

	/** For ORMLite. */
	Entitlement() {
	}

	public Entitlement(String productId) {
		_productId = productId;
	}

	public static Dao<Entitlement, String> getDao() throws SQLException {
		return _openHelper.getDao(Entitlement.class);
	}
}
