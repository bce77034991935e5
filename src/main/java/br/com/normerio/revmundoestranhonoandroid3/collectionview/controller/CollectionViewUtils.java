package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.Publication;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationState;
import br.com.normerio.revmundoestranhonoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Gets collections ready for the collection view: resolves where to load (LoadAt) and the publication named in
 * the settings, fetches shells and the first page of elements in the background, and answers on the UI thread.
 */
@Singleton
public class CollectionViewUtils {
	@Inject static BackgroundExecutor _executor;
	@Inject static ThreadUtils _threadUtils;

	/** Receives the result of a background load on the UI thread. */
	public interface LoadCallback<T> {
		/** @param result the loaded object, or null when loading failed (the failure is logged). */
		void onLoaded(T result);
	}

	@Inject
	public CollectionViewUtils() {
	}

	/**
	 * Finds the collection element to display for a LoadAt (null: a launcher start) and gets it ready: the current
	 * publication's top-level content, refreshed and with its first page loaded.
	 */
	public void loadTopLevelContent(final LoadAt loadAt, final LoadCallback<CollectionElement> callback) {
		runInBackground(callback, new java.util.concurrent.Callable<CollectionElement>() {
			@Override
			public CollectionElement call() throws Exception {
				final UnversionedReference<Publication> reference = MainApplication.getPublication();
				final Publication publication = reference.getCurrent();
				if (publication.isShell() || publication.getTopLevelContent() == null) {
					await(publication.refresh());
				} else {
					// A stored publication: look for a newer version (it becomes the reference's latest).
					try {
						await(reference.checkForUpdate(true, false));
					} catch (Exception e) {
						DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Update check of the publication failed: %s", e);
					}
				}
				final CollectionElement topLevel = reference.getCurrent().getTopLevelContent();
				if (topLevel == null) {
					throw new IllegalStateException("The publication has no top-level content");
				}
				if (loadAt != null && loadAt.getId() != null && !loadAt.getId().equals(topLevel.getId())) {
					DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "LoadAt %s names another element than the top-level content %s; loading the top-level content", loadAt, topLevel.getId());
				}
				prepare((Collection) topLevel.getContentElement());
				return topLevel;
			}
		});
	}

	/** Gets a collection ready in the background (metadata and first page), then answers with it. */
	public void loadCollection(final Collection collection, final LoadCallback<Collection> callback) {
		runInBackground(callback, new java.util.concurrent.Callable<Collection>() {
			@Override
			public Collection call() throws Exception {
				prepare(collection);
				return collection;
			}
		});
	}

	/** Loads the next page of a collection's leading chunk in the background; answers with the collection. */
	public void loadNextPage(final Collection collection, final LoadCallback<Collection> callback) {
		runInBackground(callback, new java.util.concurrent.Callable<Collection>() {
			@Override
			public Collection call() throws Exception {
				final ISignalingPagedChunk chunk = collection.getLeadingChunk();
				if (!chunk.isComplete()) {
					await(collection.loadMoreElements(chunk, ISignalingPagedChunk.LoadMoreOption.NEXT));
				}
				return collection;
			}
		});
	}

	/** True when the leading chunk of the collection has more elements to load from the service. */
	public boolean hasMorePages(Collection collection) {
		return !collection.getLeadingChunk().isComplete();
	}

	/** Blocking: refreshes a shell collection and loads its first page. */
	private static void prepare(Collection collection) throws Exception {
		if (collection.isShell()) {
			await(collection.refresh());
		}
		final ISignalingPagedChunk chunk = collection.getLeadingChunk();
		if (chunk.currentSize() == 0 && !chunk.isComplete()) {
			await(collection.loadMoreElements(chunk, ISignalingPagedChunk.LoadMoreOption.NEXT));
		}
	}

	/** Waits for an operation that is already started; a failure is thrown. */
	private static void await(Operation<?> operation) throws Exception {
		operation.waitForCompletion();
		if (operation.getState() != OperationState.COMPLETED) {
			final Throwable throwable = operation.getThrowable();
			throw throwable instanceof Exception ? (Exception) throwable : new Exception("Operation failed: " + operation, throwable);
		}
	}

	private static <T> void runInBackground(final LoadCallback<T> callback, final java.util.concurrent.Callable<T> work) {
		_executor.execute(new Runnable() {
			@Override
			public void run() {
				T result = null;
				try {
					result = work.call();
				} catch (Throwable t) {
					DpsLog.e(DpsLogCategory.VIEW_CONTROLLER, "Loading for the collection view failed: %s", t);
				}
				final T loaded = result;
				_threadUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onLoaded(loaded);
					}
				});
			}
		});
	}
}
