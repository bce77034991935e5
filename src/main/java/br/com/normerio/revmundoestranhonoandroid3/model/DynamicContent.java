/*
 * Holds the stored state of content whose files are downloaded: the manifest href, the
 * shared-resource entity ids, and the install and parse flags. fill takes these from a versioned
 * descriptor, and persist saves the row and then the subclass's shared-resource joins. Files live
 * in per-version folders derived from the version id, under the app's files directory for
 * installed content and under its cache directory for downloads.
 */
package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.DynamicContentDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParser;

import com.j256.ormlite.field.DatabaseField;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Content with downloaded files (an article or a dynamic banner): its manifest is at contentHref,
 * its files are installed under getRoot() (one folder per version) after being downloaded to
 * getTempRoot().
 */
public abstract class DynamicContent extends ContentElement<DynamicContentDescriptor> implements Purgeable {
	@DatabaseField
	protected String _contentHref;
	@DatabaseField
	protected boolean _installed;
	@DatabaseField
	protected boolean _parsed;
	@DatabaseField
	protected String _sharedResourceIds;
	@DatabaseField
	protected String _indexFileName;

	@Override
	public void fill(EntityDescriptor desc) {
		super.fill(desc);
		// A shell (a descriptor with no version) keeps its previous href and shared resources,
		// because these fields are read only from a full descriptor.
		if (desc.version == null) return;
		_contentHref = desc.getLinkHref("contentUrl");
		// The shared-resource entity ids are stored as one newline-joined column, which
		// getSharedResourceEntityIds splits back. An absent list stores the empty string, which
		// reads back as no ids.
		StringBuilder ids = new StringBuilder();
		List<EntityDescriptor> resources = desc.getLinkList("sharedResources");
		if (resources != null) {
			for (EntityDescriptor resource : resources) {
				if (ids.length() > 0) ids.append('\n');
				ids.append(resource.entityId);
			}
		}
		_sharedResourceIds = ids.toString();
	}

	/** A folder of the app's storage for this content version. */
	static File folder(File base, String kind, String id) {
		// Characters other than letters, digits, dot, underscore and hyphen become underscores, so
		// an id such as "a;version=2" gives the folder "a_version_2".
		return new File(new File(base, kind), id.replaceAll("[^A-Za-z0-9._-]", "_"));
	}

	public String getContentHref() {
		return _contentHref;
	}

	public File getRoot() {
		return folder(MainApplication.getAppContext().getFilesDir(), "content", _id);
	}

	public File getTempRoot() {
		return folder(MainApplication.getAppContext().getCacheDir(), "download", _id);
	}

	/** The manifest's "index" file (set by whoever parses the manifest, else read from it); default index.html. */
	public String getIndexFileName() {
		// The index name is cached once it is found. Until a manifest with an "index" entry is
		// installed, each call reads the file again and falls back to the default.
		if (_indexFileName == null) {
			File manifest = new File(getRoot(), "manifest.json");
			if (manifest.exists()) {
				try {
					InputStream in = new FileInputStream(manifest);
					try {
						Object json = service(EntityDeliveryServiceParser.class).readJson(in);
						if (json instanceof Map && ((Map<?, ?>) json).get("index") != null) _indexFileName = ((Map<?, ?>) json).get("index").toString();
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// A manifest that cannot be opened or parsed is logged and treated like one
					// without an index.
					DpsLog.w(DpsLogCategory.MODEL, "Reading the manifest of %s failed: %s", this, e);
				}
			}
		}
		return _indexFileName != null ? _indexFileName : "index.html";
	}

	public boolean isInstalled() {
		return _installed;
	}

	public void setInstalled(boolean installed) {
		_installed = installed;
	}

	public boolean isParsed() {
		return _parsed;
	}

	public void setParsed(boolean parsed) {
		_parsed = parsed;
	}

	protected List<String> getSharedResourceEntityIds() {
		List<String> ids = new ArrayList<String>();
		if (_sharedResourceIds != null && !_sharedResourceIds.isEmpty()) {
			for (String id : _sharedResourceIds.split("\n")) ids.add(id);
		}
		return ids;
	}

	/** The shared resources this content uses (never null). */
	public List<DynamicContentSharedResource> getSharedResources() {
		List<DynamicContentSharedResource> joins = new ArrayList<DynamicContentSharedResource>();
		for (String entityId : getSharedResourceEntityIds()) {
			joins.add(createSharedResourceJoin(entityId));
		}
		return joins;
	}

	protected abstract DynamicContentSharedResource createSharedResourceJoin(String sharedResourceEntityId);

	/** Saves the shared-resource joins of this version. */
	protected abstract void persistSharedResources() throws SQLException;

	@Override
	public void persist() throws SQLException {
		super.persist();
		// The joins are saved after the row, so if saving the row throws, the joins are left
		// untouched.
		persistSharedResources();
	}
}
