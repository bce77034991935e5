package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Files shared by the articles of a collection (styles, scripts), installed once under getRoot().
 * lastModified is the HTTP date of the installed copy, sent back as If-Modified-Since.
 */
@DatabaseTable(tableName = "shared_resource")
public class SharedResource extends Entity {
	/** A shared resource's manifest, under its href, as the content service serves it. */
	public static final String MANIFEST = "manifest.json";

	@Inject
	static ApplicationOpenHelper _openHelper;

	@DatabaseField
	protected String _contentHref;
	@DatabaseField
	protected boolean _installed;
	@DatabaseField
	protected String _lastModified;

	public SharedResource() {
	}

	public static Dao<SharedResource, String> getDao() throws SQLException {
		return _openHelper.getDao(SharedResource.class);
	}

	@Override
	public boolean isVersioned() {
		return false;
	}

	@Override
	public void fill(EntityDescriptor desc) {
		super.fill(desc);
		if (desc.version != null) _contentHref = desc.getLinkHref("contentUrl");
	}

	/** The manifest href; for a shell, the manifest under the resource's own href. */
	public String getContentHref() {
		if (_contentHref == null && _entityId != null) return _entityId + "/" + MANIFEST;
		return _contentHref;
	}

	/** The folder of the installed files (the same for every version: the latest is installed). */
	public File getRoot() {
		return DynamicContent.folder(MainApplication.getAppContext().getFilesDir(), "shared", _entityId);
	}

	public File getTempRoot() {
		return DynamicContent.folder(MainApplication.getAppContext().getCacheDir(), "download", _entityId);
	}

	public boolean isInstalled() {
		return _installed;
	}

	public void setInstalled(boolean installed) {
		_installed = installed;
	}

	public String getLastModified() {
		return _lastModified;
	}

	public void setLastModified(String lastModified) {
		_lastModified = lastModified;
	}
}
