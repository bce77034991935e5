/*
 * Stores dynamic banners in their own table, and keeps their shared-resource joins in the banner
 * join table, keyed by the banner version's id.
 */
package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.model.joins.DynamicBannerSharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

/** A banner whose content is downloaded HTML. */
@DatabaseTable(tableName = "dynamic_banner")
public class DynamicBanner extends DynamicContent {
	@Inject
	static ApplicationOpenHelper _openHelper;
	public DynamicBanner() {
	}

	public static Dao<DynamicBanner, String> getDao() throws SQLException {
		return _openHelper.getDao(DynamicBanner.class);
	}

	@Override
	protected DynamicContentSharedResource createSharedResourceJoin(String sharedResourceEntityId) {
		return new DynamicBannerSharedResource(_id, sharedResourceEntityId);
	}

	@Override
	protected void persistSharedResources() throws SQLException {
		Dao<DynamicBannerSharedResource, String> dao = DynamicBannerSharedResource.getDao();
		// The version's old joins are deleted before they are recreated, so a repeated persist
		// leaves no stale or duplicate rows.
		dao.delete(dao.queryForEq(DynamicContentSharedResource.CONTENT_ID, _id));
		for (DynamicContentSharedResource join : getSharedResources()) {
			// The cast holds because getSharedResources builds every join through
			// createSharedResourceJoin, which here returns only banner joins.
			dao.create((DynamicBannerSharedResource) join);
		}
	}
}
