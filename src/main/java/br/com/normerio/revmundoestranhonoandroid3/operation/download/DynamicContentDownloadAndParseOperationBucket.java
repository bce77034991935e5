/*
 * getItems builds the ordered steps: two for the content, then two for each shared resource.
 * OperationList asks each item whether it is needed only when that item is reached, so later items
 * see state changed by earlier steps. Each submitOperation starts its operation before returning
 * it, and the list waits for it.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.download;

import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationList;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

import com.fasterxml.jackson.core.JsonFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.ObjectGraph;

/**
 * Installs a dynamic content item: its manifest.json (ManifestJsonDownloadOperation), then the files
 * the manifest lists (the content is then installed and parsed), then each of its shared resources
 * that is not installed or wants an update (refreshed first while it is a shell). The content's own
 * steps are skipped when it is already installed and parsed.
 */
public class DynamicContentDownloadAndParseOperationBucket extends OperationList {
	/**
	 * These fields are filled when the factory's prepare injects this list, before it starts;
	 * getItems relies on them.
	 */
	@Inject DpsDownloadManager _downloadManager;
	@Inject ThreadUtils _threadUtils;
	@Inject SettingsService _settingsService;
	@Inject JsonFactory _jsonFactory;
	/**
	 * Used to inject the manifest operation, which is built here rather than through the factory;
	 * the files operation gets no such injection.
	 */
	@Inject ObjectGraph _graph;

	private final DynamicContent _dynamicContent;
	private final CollectionElement _collectionElement;

	/**
	 * isPrefetch is accepted but not kept.
	 */
	public DynamicContentDownloadAndParseOperationBucket(DynamicContent dynamicContent, CollectionElement collectionElement, boolean isPrefetch) {
		_dynamicContent = dynamicContent;
		_collectionElement = collectionElement;
	}

	@Override
	public String getThreadDescription() {
		return "install " + _dynamicContent.getId();
	}

	/**
	 * A null element gives a null parent collection, which the download operations accept.
	 */
	private Collection getParentCollection() {
		return _collectionElement == null ? null : _collectionElement.getCollection();
	}

	/**
	 * Re-evaluated when each content item is reached, so the files step is skipped if the content
	 * is installed and parsed by then.
	 */
	private boolean needsContent() {
		return !(_dynamicContent.isInstalled() && _dynamicContent.isParsed());
	}

	@Override
	protected OperationListItem[] getItems() {
		List<OperationListItem> items = new ArrayList<OperationListItem>();
		items.add(new OperationListItem() {
			@Override
			public boolean needsToPerformOperation() {
				return needsContent();
			}

			@Override
			public Operation<OperationProgress> submitOperation() throws Exception {
				ManifestJsonDownloadOperation op = new ManifestJsonDownloadOperation(_dynamicContent, getParentCollection(),
						_downloadManager, _threadUtils, _settingsService);
				_graph.inject(op);
				op.start();
				return op;
			}
		});
		items.add(new OperationListItem() {
			@Override
			public boolean needsToPerformOperation() {
				return needsContent();
			}

			@Override
			public Operation<OperationProgress> submitOperation() throws Exception {
				return startFilesDownload(null);
			}
		});
		// The list of shared resources is read once, when the items are built.
		for (DynamicContentSharedResource contentSharedResource : _dynamicContent.getSharedResources()) {
			final UnversionedReference<SharedResource> reference = contentSharedResource.getSharedResource();
			items.add(new OperationListItem() {
				@Override
				public boolean needsToPerformOperation() {
					// getCurrent() is read at the moment the step is reached, not when the item
					// was built.
					return reference.getCurrent().isShell();
				}

				@Override
				public Operation<OperationProgress> submitOperation() throws Exception {
					// The refresh's operation is returned for the list to wait on, so the download
					// step after it sees the refreshed resource.
					return reference.getCurrent().refresh();
				}
			});
			items.add(new OperationListItem() {
				@Override
				public boolean needsToPerformOperation() {
					// Downloads when an automatic update is wanted or the resource is not
					// installed yet.
					return reference.shouldTryAutoUpdate() || !reference.getCurrent().isInstalled();
				}

				@Override
				public Operation<OperationProgress> submitOperation() throws Exception {
					return startFilesDownload(reference);
				}
			});
		}
		return items.toArray(new OperationListItem[items.size()]);
	}

	/**
	 * A null reference downloads the content's own manifest files; otherwise it downloads that
	 * shared resource's files.
	 */
	private Operation<OperationProgress> startFilesDownload(UnversionedReference<SharedResource> reference) throws Exception {
		ManifestFilesDownloadOperation op = new ManifestFilesDownloadOperation(_dynamicContent, getParentCollection(),
				_downloadManager, _jsonFactory, _settingsService, reference);
		op.start();
		return op;
	}
}
