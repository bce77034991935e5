/*
 * Runs HTTP downloads into files on a pool of daemon threads. startDownload creates the task and
 * queues it, and the task proceeds only if its start() accepts. download() sends a GET with the
 * optional headers, records the status code and streams a successful body into the file, checking
 * after each chunk that the task is still running. Any failure finishes the task FAILED, and every
 * outcome but DONE deletes the file.
 */
package br.com.normerio.revmundoestranhonoandroid3.downloadmanager;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files with the app's OkHttpClient, each on its own network thread: GET, and a 2xx
 * body is streamed into the destination file; any other status or an I/O error fails the task.
 */
@Singleton
public class DpsDownloadManager {
	private final OkHttpClient _httpClient;
	/**
	 * A cached pool gives each concurrent download its own thread and reuses idle ones; daemon
	 * threads do not keep the process alive.
	 */
	private final ExecutorService _executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "DpsDownload");
			thread.setDaemon(true);
			return thread;
		}
	});

	@Inject
	public DpsDownloadManager(OkHttpClient httpClient) {
		_httpClient = httpClient;
	}

	/**
	 * Starts downloading url into file (its folder is created).
	 *
	 * @param headers extra request headers, may be null
	 */
	public DpsDownloadTask startDownload(String url, File file, final Map<String, String> headers) {
		// Returned at once; the transfer itself happens later on a pool thread.
		final DpsDownloadTask task = new DpsDownloadTask(url, file);
		_executor.execute(new Runnable() {
			@Override
			public void run() {
				// When start() returns false the queued work does nothing.
				if (task.start()) {
					// The task holds the running thread only for the length of the download.
					task._thread = Thread.currentThread();
					download(task, headers);
					task._thread = null;
					// Clears any interrupt flag so the pooled thread does not carry it into the
					// next task.
					Thread.interrupted();
				}
			}
		});
		return task;
	}

	private void download(DpsDownloadTask task, Map<String, String> headers) {
		Request.Builder request = new Request.Builder().url(task.getUrl());
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				request.header(header.getKey(), header.getValue());
			}
		}
		try {
			Response response = _httpClient.newCall(request.build()).execute();
			try {
				// Recorded before the success check, so a failed task still carries its code, for
				// example 404.
				task.setHttpStatus(response.code());
				// A status outside 200 to 299 fails the task before the file is created.
				if (!response.isSuccessful()) {
					DpsLog.w(DpsLogCategory.SHARED_RESOURCE, "Download of %s failed with status %d", task.getUrl(), response.code());
					task.finish(DpsDownloadTask.State.FAILED, null);
					return;
				}
				ResponseBody body = response.body();
				File file = task.getFile();
				file.getParentFile().mkdirs();
				InputStream in = body.byteStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) >= 0) {
						// Checked after every read of up to 8192 bytes; once the task leaves
						// RUNNING, the thrown IOException goes to the catch below, which deletes
						// the partial file.
						if (task.getState() != DpsDownloadTask.State.RUNNING) throw new InterruptedIOException("Download cancelled");
						out.write(buffer, 0, n);
					}
				} finally {
					// Closed on every path, so the file is released before the catch tries to
					// delete it.
					out.close();
				}
				task.finish(DpsDownloadTask.State.DONE, null);
			} finally {
				// Frees the connection whether the body was read fully, partly or not at all.
				response.close();
			}
		} catch (IOException e) {
			// finish reports with its result whether the failure was applied; the warning is
			// logged only when it returns true.
			if (task.finish(DpsDownloadTask.State.FAILED, e)) {
				DpsLog.w(DpsLogCategory.SHARED_RESOURCE, "Download of %s failed: %s", task.getUrl(), e);
			}
			// An IOException that comes after DONE, such as one from closing the response, keeps
			// the finished file.
			if (task.getState() != DpsDownloadTask.State.DONE) task.getFile().delete();
		}
	}
}
