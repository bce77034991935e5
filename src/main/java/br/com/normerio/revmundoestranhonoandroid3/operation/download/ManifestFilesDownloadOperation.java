package br.com.normerio.revmundoestranhonoandroid3.operation.download;

import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revmundoestranhonoandroid3.downloadmanager.DpsDownloadTask;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;

import com.fasterxml.jackson.core.JsonFactory;

import java.io.File;
import java.net.URI;
import java.util.Date;

import okhttp3.Headers;

/**
 * Downloads the files a manifest.json lists (hrefs relative to the manifest's folder) into a root.
 * Without a shared resource: the dynamic content's files, whose manifest.json is already in its
 * root; the content is then marked installed and parsed. With one: that shared resource's
 * manifest.json and files; the resource is then marked installed and its reference's update flags
 * are cleared.
 */
public class ManifestFilesDownloadOperation extends AbstractDynamicContentDownloadOperation {
	private static final String MANIFEST = "manifest.json";

	private final UnversionedReference<SharedResource> _sharedResourceReference;
	private SharedResource _sharedResource;
	private String _manifestUrl;

	public ManifestFilesDownloadOperation(DynamicContent dynamicContent, Collection parentCollection,
			DpsDownloadManager downloadManager, JsonFactory jsonFactory, SettingsService settingsService,
			UnversionedReference<SharedResource> sharedResourceReference) {
		super(dynamicContent, parentCollection, null, downloadManager, null, jsonFactory, settingsService, false);
		_sharedResourceReference = sharedResourceReference;
	}

	@Override
	protected void doWork() throws Throwable {
		checkForInterruption();
		if (_sharedResourceReference != null) {
			_sharedResource = _sharedResourceReference.getCurrent();
			_manifestUrl = _settingsService.createDeliveryUrl(_sharedResource.getContentHref());
		} else {
			_manifestUrl = _settingsService.createDeliveryUrl(_dynamicContent.getContentHref());
		}
		if (_manifestUrl == null) {
			throw new IllegalStateException("Missing manifest json url for " + (_sharedResource != null ? _sharedResource.getEntityId() : _dynamicContentId));
		}
		long started = System.currentTimeMillis();
		super.doWork();
		if (_sharedResource != null) {
			_sharedResource.setInstalled(true);
			// the If-Modified-Since of its update checks: the copy is as new as the start of its download
			_sharedResource.setLastModified(new Headers.Builder().set("Last-Modified", new Date(started)).build().get("Last-Modified"));
			_sharedResource.persist();
			_sharedResourceReference.setTryAutoUpdate(false);
			_sharedResourceReference.setForceAutoUpdate(false);
			_sharedResourceReference.persist();
		} else {
			_dynamicContent.setInstalled(true);
			_dynamicContent.setParsed(true);
			_dynamicContent.persist();
		}
	}

	@Override
	protected void startDownloads() throws Throwable {
		File root = _sharedResource != null ? _sharedResource.getRoot() : _dynamicContent.getRoot();
		File tempRoot = _sharedResource != null ? _sharedResource.getTempRoot() : _dynamicContent.getTempRoot();
		File manifest = new File(root, MANIFEST);
		if (_sharedResource != null) {
			DpsDownloadTask task = prepareAndStartDownload(_manifestUrl, tempRoot, root, MANIFEST, null, true, _dynamicContent, _parentCollection, false);
			awaitDownload(task);
			manifest = task.getFile();
		}
		URI base = URI.create(_manifestUrl);
		for (String href : readManifestResources(manifest)) {
			if (href == null || href.isEmpty() || href.contains("..") || href.equals(MANIFEST)) continue;
			prepareAndStartDownload(base.resolve(href).toString(), tempRoot, root, href, null, true, _dynamicContent, _parentCollection, false);
		}
	}

	@Override
	public String getThreadDescription() {
		return "files of " + (_sharedResourceReference != null ? _sharedResourceReference.getEntityId() : _dynamicContentId);
	}
}
