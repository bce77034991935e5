/*
 * doWork clears the per-run maps, lets the subclass queue downloads, then waits for each
 * registered task in 100 ms slices so a cancel is seen. Only if no required download failed does
 * it move every successful temp file to its destination. The three maps share one key, the temp
 * file. Any failure cancels all registered downloads and deletes their temp files. An interruption
 * does the same but skips onOperationFailure.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.download;

import br.com.normerio.revmundoestranhonoandroid3.ViewerExceptionCode;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revmundoestranhonoandroid3.downloadmanager.DpsDownloadTask;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Downloads files of a dynamic content item: the subclass queues them in startDownloads() through
 * prepareAndStartDownload(); each goes to the temp root first and, once every required download
 * has succeeded, is moved to the root. A failed download calls onOperationFailure() and fails the
 * operation (DistributionException for a bad status); a cancel stops the downloads.
 */
public abstract class AbstractDynamicContentDownloadOperation extends Operation<OperationProgress> {
	protected final DynamicContent _dynamicContent;
	/**
	 * Taken once at construction and used in failure messages.
	 */
	protected final String _dynamicContentId;
	protected final Collection _parentCollection;
	protected final DpsDownloadManager _downloadManager;
	/** Parses manifests; null for subclasses that read none. */
	protected final JsonFactory _jsonFactory;
	protected final SettingsService _settingsService;

	/**
	 * Task per temp file. _destinations maps the same key to its final file, and _optional holds
	 * the keys whose failure is tolerated.
	 */
	private final HashMap<File, DpsDownloadTask> _pendingDownloads = new HashMap<File, DpsDownloadTask>();
	private final Map<File, File> _destinations = new HashMap<File, File>();
	private final Set<File> _optional = new HashSet<File>();

	/**
	 * collectionElement, threadUtils and isPrefetch are accepted but not kept.
	 */
	protected AbstractDynamicContentDownloadOperation(DynamicContent dynamicContent, Collection parentCollection,
			CollectionElement collectionElement, DpsDownloadManager downloadManager, ThreadUtils threadUtils,
			JsonFactory jsonFactory, SettingsService settingsService, boolean isPrefetch) {
		super(false);
		_isCancelable = true;
		_dynamicContent = dynamicContent;
		_dynamicContentId = dynamicContent.getId();
		_parentCollection = parentCollection;
		_downloadManager = downloadManager;
		_jsonFactory = jsonFactory;
		_settingsService = settingsService;
	}

	/** Progress of the pending downloads; nothing asks for it, so none is built. */
	protected OperationProgress getOperationProgress(HashMap<File, DpsDownloadTask> pendingDownloads) {
		return null;
	}

	/** Queues the downloads through prepareAndStartDownload(). */
	protected abstract void startDownloads() throws Throwable;

	protected void onOperationSuccess() {
	}

	protected void onOperationFailure() {
	}

	@Override
	protected void doWork() throws Throwable {
		// Cleared so each run of doWork starts without entries from an earlier run.
		_pendingDownloads.clear();
		_destinations.clear();
		_optional.clear();
		try {
			startDownloads();
			for (DpsDownloadTask task : new ArrayList<DpsDownloadTask>(_pendingDownloads.values())) {
				awaitTask(task);
			}
			// Runs only after every task has finished, and throws the failure of the first
			// required download found. A failed optional download is simply not moved.
			for (Map.Entry<File, DpsDownloadTask> entry : _pendingDownloads.entrySet()) {
				if (!entry.getValue().isSuccessful() && !_optional.contains(entry.getKey())) {
					throw failureOf(entry.getValue());
				}
			}
			// Reached only when every required download succeeded. An IOException from a move goes
			// to the generic catch and fails the operation.
			for (Map.Entry<File, DpsDownloadTask> entry : _pendingDownloads.entrySet()) {
				if (entry.getValue().isSuccessful()) {
					moveFile(entry.getKey(), _destinations.get(entry.getKey()));
				}
			}
		} catch (InterruptedException e) {
			cancelDownloads();
			throw e;
		} catch (Throwable t) {
			cancelDownloads();
			onOperationFailure();
			throw t;
		}
		// Called only after all moves have completed.
		onOperationSuccess();
	}

	/**
	 * Starts downloading url into tempRoot/fileName, to be moved to root/fileName.
	 *
	 * @param headers   extra request headers, may be null
	 * @param overwrite false keeps an existing root/fileName and downloads nothing (returns null)
	 * @param optional  true: a failure of this download does not fail the operation
	 */
	protected DpsDownloadTask prepareAndStartDownload(String url, File tempRoot, File root, String fileName,
			Map<String, String> headers, boolean overwrite, DynamicContent dynamicContent, Collection parentCollection,
			boolean optional) throws Exception {
		File destination = new File(root, fileName);
		// With overwrite false and the destination already present, nothing is registered and null
		// is returned, so callers must handle null.
		if (!overwrite && destination.exists()) {
			return null;
		}
		File tempFile = new File(tempRoot, fileName);
		DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Downloading %s for %s (collection %s)", url,
				dynamicContent == null ? null : dynamicContent.getId(), parentCollection == null ? null : parentCollection.getId());
		DpsDownloadTask task = _downloadManager.startDownload(url, tempFile, headers);
		_pendingDownloads.put(tempFile, task);
		_destinations.put(tempFile, destination);
		if (optional) {
			_optional.add(tempFile);
		}
		return task;
	}

	/** Waits for one download, checking for a cancel; throws its failure. */
	protected void awaitDownload(DpsDownloadTask task) throws Throwable {
		awaitTask(task);
		if (!task.isSuccessful()) {
			throw failureOf(task);
		}
	}

	/** The href of each entry of a manifest's "resources" list. */
	protected List<String> readManifestResources(File manifest) throws IOException {
		List<String> hrefs = new ArrayList<String>();
		JsonParser parser = _jsonFactory.createParser(manifest);
		try {
			if (parser.nextToken() != JsonToken.START_OBJECT) throw new IOException("Manifest is not an object: " + manifest);
			while (parser.nextToken() == JsonToken.FIELD_NAME) {
				String field = parser.getCurrentName();
				JsonToken value = parser.nextToken();
				if ("resources".equals(field) && value == JsonToken.START_ARRAY) {
					while (parser.nextToken() == JsonToken.START_OBJECT) {
						while (parser.nextToken() == JsonToken.FIELD_NAME) {
							String name = parser.getCurrentName();
							// Moves to the field's value; skipChildren then skips a nested object
							// or array and does nothing for a scalar.
							parser.nextToken();
							if ("href".equals(name)) {
								hrefs.add(parser.getValueAsString());
							} else {
								parser.skipChildren();
							}
						}
					}
				} else {
					parser.skipChildren();
				}
			}
		} finally {
			parser.close();
		}
		return hrefs;
	}

	private void awaitTask(DpsDownloadTask task) throws InterruptedException {
		// A 100 ms timeout per wait bounds how long a cancel goes unnoticed while a download is
		// pending.
		while (!task.waitForCompletion(100)) {
			checkForInterruption();
		}
	}

	/**
	 * The task's own Exception is rethrown as is. Otherwise (no throwable, or an Error) it is
	 * wrapped in a DistributionException with BAD_RESPONSE, the URL and the HTTP status.
	 */
	private Exception failureOf(DpsDownloadTask task) {
		if (task.getThrowable() instanceof Exception) {
			return (Exception) task.getThrowable();
		}
		return new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Download failed for " + _dynamicContentId,
				task.getThrowable(), task.getUrl(), task.getHttpStatus());
	}

	/**
	 * Covers every registered task, finished ones included, and deletes each temp file.
	 */
	private void cancelDownloads() {
		for (Map.Entry<File, DpsDownloadTask> entry : _pendingDownloads.entrySet()) {
			entry.getValue().cancel();
			entry.getKey().delete();
		}
	}

	/**
	 * Any existing destination is deleted first. The file is renamed if possible; otherwise it is
	 * copied in 8 KiB blocks and the source is then deleted.
	 */
	private static void moveFile(File from, File to) throws IOException {
		to.getParentFile().mkdirs();
		if (to.exists() && !to.delete()) throw new IOException("Cannot replace " + to);
		if (from.renameTo(to)) return;
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) >= 0) out.write(buffer, 0, n);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		from.delete();
	}
}
