/*
 * Maps an article's content id to the id of a shared resource it uses, in the
 * article_shared_resource table. The row id and all stored columns come from the dynamic content
 * base class.
 */
package br.com.normerio.revmundoestranhonoandroid3.model.joins;

import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

@DatabaseTable(tableName = "article_shared_resource")
public class ArticleSharedResource extends DynamicContentSharedResource {
	@Inject
	static ApplicationOpenHelper _openHelper;

	public ArticleSharedResource() {
	}

	public ArticleSharedResource(String contentId, String sharedResourceEntityId) {
		super(contentId, sharedResourceEntityId);
	}

	/**
	 * Needs the static _openHelper injected before this is first called.
	 */
	public static Dao<ArticleSharedResource, String> getDao() throws SQLException {
		return _openHelper.getDao(ArticleSharedResource.class);
	}
}
