/*
 * Stores articles in the "article" table as DynamicContent plus an article type and a
 * fit-to-screen flag taken from a descriptor. Their shared-resource joins go in a separate table
 * that persist rewrites in full. getDao and refreshProductIds rely on the static fields being
 * injected first.
 */
package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.model.joins.ArticleSharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.DynamicContentDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.download.RefreshProductIdsOperation;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

/** An article: HTML (or fit-to-screen/PDF) content shown as one element of a collection. */
@DatabaseTable(tableName = "article")
public class Article extends DynamicContent {
	@Inject
	static ApplicationOpenHelper _openHelper;
	@Inject
	static OperationFactory _articleOperationFactory;

	@DatabaseField
	protected String _articleType;
	@DatabaseField
	protected boolean _fitToScreen;

	public Article() {
	}

	public static Dao<Article, String> getDao() throws SQLException {
		return _openHelper.getDao(Article.class);
	}

	@Override
	protected DynamicContentSharedResource createSharedResourceJoin(String sharedResourceEntityId) {
		// The join is keyed by this article's _id, so _id must be set before joins are made.
		return new ArticleSharedResource(_id, sharedResourceEntityId);
	}

	@Override
	protected void persistSharedResources() throws SQLException {
		Dao<ArticleSharedResource, String> dao = ArticleSharedResource.getDao();
		// Deletes every join for this content id before creating the current ones, so the table
		// ends up holding exactly getSharedResources(). The cast assumes each join came from
		// createSharedResourceJoin.
		dao.delete(dao.queryForEq(DynamicContentSharedResource.CONTENT_ID, _id));
		for (DynamicContentSharedResource join : getSharedResources()) {
			dao.create((ArticleSharedResource) join);
		}
	}

	@Override
	public void fill(EntityDescriptor desc) {
		super.fill(desc);
		// super.fill always runs first. A descriptor without a version, or one that is not a
		// DynamicContentDescriptor, leaves the previous type and flag unchanged.
		if (desc.version == null || !(desc instanceof DynamicContentDescriptor)) return;
		DynamicContentDescriptor dd = (DynamicContentDescriptor) desc;
		_articleType = dd.articleType;
		_fitToScreen = dd.isFitToScreen;
	}



	/** HTML content (also when the service names no article type). */
	public boolean isHtml() {
		// For example, "HTML" counts as HTML and "pdf" does not.
		return _articleType == null || "html".equalsIgnoreCase(_articleType);
	}


	/** A fixed-layout article whose pages are scaled to fit the screen. */
	public boolean isFitToScreen() {
		return _fitToScreen;
	}

	/** Starts and returns the refresh of this article's product ids. */
	public RefreshProductIdsOperation refreshProductIds() throws Operation.DoubleStartException {
		RefreshProductIdsOperation operation = _articleOperationFactory.createRefreshProductIdsOperation(this);
		// The operation is started before it is returned; a DoubleStartException from start
		// reaches the caller.
		operation.start();
		return operation;
	}
}
