/*
 * doWork first snapshots the elements of every current chunk, blocks the collection's purge and
 * resets progress to that element count. It then walks the elements, downloading dynamic content,
 * blocking purge of purgeable content and reporting progress to the PinManager after each one.
 * Every sub-operation it waits on goes through await, which records it in _currentOperation so
 * that cancel() can forward to it.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.collection;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.Purgeable;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationState;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.PinOperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revmundoestranhonoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The elements step of a pin: downloads the content of every element of the collection (the pages are already
 * fetched), one after the other, the way reading an article does, and makes the pin block the purge of the
 * collection and of that content. Progress: elements done out of all elements. (collectionElement, the element
 * that shows the collection itself, is not needed for that.)
 */
public class CollectionElementsDownloadOperationBucket extends Operation<OperationProgress> {

	private final FilteredCollection _collection;

	/**
	 * Replaced wholesale in doWork; the initial zero-maximum instance means getProgress never
	 * returns null before the work starts.
	 */
	private volatile PinOperationProgress _progress = new PinOperationProgress(0);

	/**
	 * Non-null only while await is blocked on a sub-operation; volatile because cancel() reads it
	 * from the cancelling thread.
	 */
	private volatile Operation<?> _currentOperation;

	/**
	 * The three injected fields are filled after construction, when the factory's prepare injects
	 * the operation, so they are usable only in doWork.
	 */
	@Inject OperationFactory _operationFactory;

	@Inject PurgeManager _purgeManager;

	@Inject PinManager _pinManager;

	public CollectionElementsDownloadOperationBucket(CollectionElement collectionElement, FilteredCollection collection) {
		super(false);
		_isCancelable = true;
		_collection = collection;
	}

	public FilteredCollection getCollection() {
		return _collection;
	}

	public PinOperationProgress getProgress() {
		return _progress;
	}

	/**
	 * The operation is marked cancelled first, then the running sub-operation is cancelled. If
	 * none is running at that moment, the next checkForInterruption stops the loop.
	 */
	@Override
	public void cancel() {
		super.cancel();
		Operation<?> current = _currentOperation;
		if (current != null) {
			current.cancel();
		}
	}

	@Override
	protected void doWork() throws Throwable {
		// The element list is taken once. Elements that chunks gain later in the run are neither
		// downloaded nor counted.
		List<CollectionElement> elements = new ArrayList<CollectionElement>();
		for (ISignalingPagedChunk chunk : _collection.getChunks().getChunks()) {
			elements.addAll(chunk.getElements());
		}
		_purgeManager.registerPurgeBlocker(_collection, _collection);
		// For example, 3 elements give maximum 3 and progress 1, 2, 3 after each element. With no
		// elements the maximum is 0 and the loop does not run.
		_progress = new PinOperationProgress(elements.size());
		_pinManager.onElementsDownloadProgress(this);

		int done = 0;
		for (CollectionElement element : elements) {
			checkForInterruption();
			ContentElement<?> content = element.getContentElement();
			// Only dynamic content is downloaded. Other elements still count toward progress and
			// still block purge if they are Purgeable.
			if (content instanceof DynamicContent) {
				download((DynamicContent) content, element);
			}
			if (content instanceof Purgeable) {
				_purgeManager.registerPurgeBlocker((Purgeable) content, _collection);
			}
			_progress.setCurrentProgress(++done);
			_pinManager.onElementsDownloadProgress(this);
		}
		DpsLog.v(DpsLogCategory.PINNING, "Downloaded %d elements of collection %s", done, _collection.getId());
	}

	private void download(DynamicContent content, CollectionElement element) throws Throwable {
		// A shell is refreshed first so that its entitlement and install state are known before
		// they are tested.
		if (content.isShell()) {
			await(content.refresh());
		}
		// content behind the paywall is not kept offline: the service is asked first, as reading does
		if (!content.isEntitled()) {
			await(content.refreshEntitlements());
		}
		// Content still not entitled after the refresh is skipped without error, as is content
		// already installed and parsed.
		if (!content.isEntitled() || (content.isInstalled() && content.isParsed())) {
			return;
		}
		Operation<?> operation = _operationFactory.createDynamicContentDownloadAndParseOperationBucket(content, element, false);
		operation.start();
		await(operation);
	}

	/**
	 * The finally clears _currentOperation even when the wait is interrupted. The interruption
	 * check runs before the state check, so a cancel during the wait surfaces as an interruption
	 * rather than as the sub-operation's failure. A failed sub-operation with no throwable gets a
	 * generic Exception naming its state.
	 */
	private void await(Operation<?> operation) throws Throwable {
		_currentOperation = operation;
		try {
			operation.waitForCompletion();
		} finally {
			_currentOperation = null;
		}
		checkForInterruption();
		if (operation.getState() != OperationState.COMPLETED) {
			Throwable throwable = operation.getThrowable();
			throw throwable != null ? throwable : new Exception("Download of " + operation + " ended " + operation.getState());
		}
	}

	@Override
	public String getThreadDescription() {
		return _collection.getName();
	}
}
