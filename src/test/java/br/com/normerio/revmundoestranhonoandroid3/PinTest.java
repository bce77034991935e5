/*
 * Robolectric tests of pinning a collection for offline reading: the pin button flow and its state
 * after a simulated restart, pinning while signed out, how PinCollectionPagedChunksOperation fails
 * when a page fetch fails, which DistributionExceptions count as recoverable and the pin state
 * each kind leaves, the order in which a prior pinned version is unpinned, and small state and
 * progress rules. UI tests open CollectionActivity through open() and openCard(), find the visible
 * PinView, click it and poll model state and button text together through Host.idleUntil. Tests
 * that edit served JSON save both bytes and modification time and restore both in finally, as the
 * server's 304 answers go by file time.
 */
package br.com.normerio.revmundoestranhonoandroid3;

import android.view.View;

import br.com.normerio.revmundoestranhonoandroid3.browseview.view.ImageCardView;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinUtils;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinView;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection.PinState;
import br.com.normerio.revmundoestranhonoandroid3.model.PagedChunk;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationState;
import br.com.normerio.revmundoestranhonoandroid3.operation.collection.CollectionLoadMoreElementsOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.PinCollectionPagedChunksOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.PinOperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revmundoestranhonoandroid3.signal.collection.ISignalingPagedChunk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 12: pinning a collection for offline reading from its pin button, and the rules the pin rests on. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {
	/**
	 * Runs after every test so app threads from this test stop before the next one starts with the
	 * same statics and database.
	 */
	@After
	public void awaitBackgroundWorkAfterTest() throws InterruptedException {
		Host.awaitBackgroundWork();
	}

	/**
	 * Timeout in milliseconds for every idleUntil wait in these tests.
	 */
	private static final long WAIT = 30000;

	@Test
	public void pinButtonDownloadsTheCollectionKeepsItPinnedAfterRestartAndUnpins() throws Exception {
		ActivityController<CollectionActivity> app = open();
		View root = openCard(app, "More stories");
		final PinView pin = pinButton(root);
		final FilteredCollection nested = pin.getCollection();
		assertEquals("collection/nested", nested.getEntityId());
		// Before any click the button shows the "none" text.
		assertEquals(text(R.string.pin_none), pin.getText().toString());

		pin.performClick();
		// Pinning runs in the background and the text follows on the main looper, so both the
		// state and the text are polled together.
		assertTrue(Host.idleUntil(() -> nested.isPinStateSet(PinState.PINNED) && text(R.string.pin_pinned).equals(pin.getText().toString()), WAIT));
		ISignalingPagedChunk chunk = nested.getLeadingChunk();
		// Pinning fetched every page: the leading chunk is complete and holds both elements of the
		// nested collection.
		assertTrue(chunk.isComplete());
		assertEquals(2, chunk.currentSize());
		PurgeManager purge = service(PurgeManager.class);
		assertTrue(purge.isBlocked(nested));
		for (CollectionElement element : chunk.getElements()) {
			DynamicContent article = (DynamicContent) element.getContentElement();
			// Each article is installed with index.html under its root and, like the collection,
			// blocked from purging.
			assertTrue(article.getName(), article.isInstalled() && new File(article.getRoot(), "index.html").isFile());
			assertTrue(purge.isBlocked(article));
		}

		// a new process: the database stays, the graph and its caches are new
		app.pause().stop().destroy();
		// Background work must end before the helper is closed.
		Host.awaitBackgroundWork();
		service(ApplicationOpenHelper.class).close();
		MainApplication.getApplication().onCreate();
		app = open();
		final PinView pinAfterRestart = pinButton(openCard(app, "More stories"));
		final FilteredCollection stored = pinAfterRestart.getCollection();
		// After the restart the collection is a new object with the same id, and its PINNED state
		// came from the database.
		assertNotSame(nested, stored);
		assertEquals(nested.getId(), stored.getId());
		assertTrue(stored.isPinStateSet(PinState.PINNED));
		assertEquals(text(R.string.pin_pinned), pinAfterRestart.getText().toString());

		// A second click unpins: state and text go back to "none" and the collection is no longer
		// blocked from purging.
		pinAfterRestart.performClick();
		assertTrue(Host.idleUntil(() -> stored.isPinStateSet(PinState.NONE) && text(R.string.pin_none).equals(pinAfterRestart.getText().toString()), WAIT));
		assertFalse(service(PurgeManager.class).isBlocked(stored));
	}

	@Test
	public void pinSignedOutKeepsAllPagesButSkipsProtectedContent() throws Exception {
		final PinView pin = pinButton(open().get().getWindow().getDecorView());
		final FilteredCollection top = pin.getCollection();
		pin.performClick();
		assertTrue(Host.idleUntil(() -> top.isPinStateSet(PinState.PINNED), WAIT));
		// Pinning loaded all seven elements of the top collection even while signed out.
		assertEquals(7, top.getLeadingChunk().currentSize());
		for (CollectionElement element : top.getLeadingChunk().getElements()) {
			if (element.getContentElement() instanceof DynamicContent) {
				DynamicContent article = (DynamicContent) element.getContentElement();
				// Each DynamicContent is installed except the one named "paid"; the name is the
				// assertion message.
				assertEquals(article.getName(), !"paid".equals(article.getName()), article.isInstalled());
			}
		}
	}

	@Test
	public void failedPageFetchFailsThePagesStepWithOrWithoutAThrowable() throws Exception {
		IOException cause = new IOException("page lost");
		PinCollectionPagedChunksOperation withThrowable = new PinCollectionPagedChunksOperation(collectionFailingPages(cause, false));
		// Runnable::run runs the operation on the calling thread, so its state is final when start
		// returns.
		withThrowable.start(Runnable::run);
		assertEquals(OperationState.FAILED, withThrowable.getState());
		// The pages step fails with the very throwable the page fetch threw.
		assertSame(cause, withThrowable.getThrowable());

		PinCollectionPagedChunksOperation withoutThrowable = new PinCollectionPagedChunksOperation(collectionFailingPages(cause, true));
		withoutThrowable.start(Runnable::run);
		assertEquals(OperationState.FAILED, withoutThrowable.getState());
		// When the page reports no throwable, the pages step still fails and supplies a non-null
		// throwable of its own.
		assertTrue(withoutThrowable.getThrowable() != null && withoutThrowable.getThrowable() != cause);
	}

	@Test
	public void nonRecoverablePageFailureEndsPinnedWithErrorButARecoverableOneDoesNot() throws Exception {
		PinUtils pinUtils = service(PinUtils.class);
		// 404 and 403 without a cause are not recoverable; 503 is, a cause such as an IOException
		// makes even 404 recoverable, and the temporary flag makes 400 recoverable.
		assertFalse(pinUtils.isRecoverableException(distribution(404, null)));
		assertFalse(pinUtils.isRecoverableException(distribution(403, null)));
		assertTrue(pinUtils.isRecoverableException(distribution(503, null)));
		assertTrue(pinUtils.isRecoverableException(distribution(404, new IOException("reset"))));
		DistributionException temporary = distribution(400, null);
		temporary.temporary = true;
		assertTrue(pinUtils.isRecoverableException(temporary));

		// the second page of the top collection is missing (404); the second page of the nested one breaks the server (500)
		File top = new File("stubs/content/collection/top.json");
		File nestedFile = new File("stubs/content/collection/nested.json");
		byte[] topBytes = Files.readAllBytes(top.toPath());
		byte[] nestedBytes = Files.readAllBytes(nestedFile.toPath());
		// Modification times are kept too, because restore puts them back.
		long topModified = top.lastModified();
		long nestedModified = nestedFile.lastModified();
		try {
			// The top collection then lists article/missing, whose page answers 404.
			replace(top, "\"article/third\", \"article/fourth\"", "\"article/missing\"");
			// The nested collection then lists extra entries whose page fetch gives a server
			// error.
			replace(nestedFile, "\"article/nested2\"", "\"article/nested2\", \"article/third\", \"article/x/y\"");
			ActivityController<CollectionActivity> app = open();
			final PinView topPin = pinButton(app.get().getWindow().getDecorView());
			final FilteredCollection topCollection = topPin.getCollection();
			topPin.performClick();
			// A 404 is not recoverable, so pinning the top collection ends PINNED_WITH_ERROR and
			// the button shows the error text.
			assertTrue(Host.idleUntil(() -> topCollection.isPinStateSet(PinState.PINNED_WITH_ERROR) && text(R.string.pin_error).equals(topPin.getText().toString()), WAIT));

			final PinView nestedPin = pinButton(openCard(app, "More stories"));
			final FilteredCollection nested = nestedPin.getCollection();
			nestedPin.performClick();
			final PinManager pinManager = service(PinManager.class);
			// A server error is recoverable: the pin stops running but the collection stays
			// PIN_IN_PROGRESS instead of ending in error.
			assertTrue(Host.idleUntil(() -> !pinManager.isPinning(nested), WAIT));
			assertTrue(nested.isPinStateSet(PinState.PIN_IN_PROGRESS));
		} finally {
			// Runs even when an assertion failed, so later tests get the original files and times.
			restore(top, topBytes, topModified);
			restore(nestedFile, nestedBytes, nestedModified);
		}
	}

	@Test
	public void priorPinnedVersionIsUnpinnedOnlyAfterTheNewVersionIsPinned() throws Exception {
		ActivityController<CollectionActivity> app = open();
		final PinView pin = pinButton(openCard(app, "More stories"));
		final FilteredCollection prior = pin.getCollection();
		pin.performClick();
		// The prior version must be pinned first for the unpin order to be observable.
		assertTrue(Host.idleUntil(() -> prior.isPinStateSet(PinState.PINNED), WAIT));

		File file = new File("stubs/content/collection/nested.json");
		byte[] bytes = Files.readAllBytes(file.toPath());
		long modified = file.lastModified();
		FilteredCollection latest;
		try {
			replace(file, "More stories", "More stories, updated");
			UnversionedReference<FilteredCollection> reference = service(EntityFactory.class).getOrCreateUnversionedReference(prior.getEntityId(), prior);
			reference.checkForUpdate(true, false).waitForCompletion();
			// The served file is edited only long enough for this update check to store a new
			// latest version.
			latest = reference.getLatest();
		} finally {
			restore(file, bytes, modified);
		}
		assertNotSame(prior, latest);
		final FilteredCollection newVersion = latest;
		// Stays null unless the listener saw the prior version reach NONE, so the final TRUE check
		// also proves the listener ran.
		final AtomicReference<Boolean> newPinnedWhenPriorUnpinned = new AtomicReference<Boolean>();
		// Records, at the moment the prior version turns NONE, whether the new version was already
		// PINNED.
		prior.getChangedSignal().add(changes -> {
			if (prior.isPinStateSet(PinState.NONE)) {
				newPinnedWhenPriorUnpinned.set(newVersion.isPinStateSet(PinState.PINNED));
			}
		});

		Operation<?> pinNew = service(PinManager.class).pinCollection(null, newVersion, true);
		pinNew.waitForCompletion();
		assertEquals(OperationState.COMPLETED, pinNew.getState());
		// The prior version is unpinned after the pin operation completes, so the test polls for
		// it.
		assertTrue(Host.idleUntil(() -> prior.isPinStateSet(PinState.NONE), WAIT));
		assertTrue(newVersion.isPinStateSet(PinState.PINNED));
		assertEquals(Boolean.TRUE, newPinnedWhenPriorUnpinned.get());
		PurgeManager purge = service(PurgeManager.class);
		// Purge blocking moves to the new version and its first article, and leaves the prior
		// version.
		assertFalse(purge.isBlocked(prior));
		assertTrue(purge.isBlocked(newVersion));
		assertTrue(purge.isBlocked((DynamicContent) newVersion.getLeadingChunk().getElements().get(0).getContentElement()));
	}

	@Test
	public void setPinInProgressLeavesAPinnedCollectionPinned() throws Exception {
		open();
		FilteredCollection top = (FilteredCollection) MainApplication.getPublication().getCurrent().getTopLevelContent().getContentElement();
		// Setting pin-in-progress with true on an unpinned collection gives
		// PIN_IN_PROGRESS_SILENT.
		run(top.getOrCreateSetPinInProgressOperation(true));
		assertTrue(top.isPinStateSet(PinState.PIN_IN_PROGRESS_SILENT));
		run(top.getOrCreateSetPinnedOperation());
		// Once pinned, setting pin-in-progress with false leaves the state PINNED.
		run(top.getOrCreateSetPinInProgressOperation(false));
		assertTrue(top.isPinStateSet(PinState.PINNED));
	}

	@Test
	public void pinProgressIsAFractionOfTheElements() {
		PinOperationProgress progress = new PinOperationProgress(200);
		progress.setCurrentProgress(25);
		// 25 of 200 elements gives 0.125; all 200 gives 1.0.
		assertEquals(0.125, progress.getProgressFraction(), 1e-9);
		progress.setCurrentProgress(200);
		assertEquals(1.0, progress.getProgressFraction(), 1e-9);
	}

	private static ActivityController<CollectionActivity> open() throws Exception {
		Host.startServer();
		ActivityController<CollectionActivity> app = Robolectric.buildActivity(CollectionActivity.class).setup();
		final View root = app.get().getWindow().getDecorView();
		// Ready when at least two cards are shown and a visible pin button exists.
		assertTrue(Host.idleUntil(() -> Host.find(root, ImageCardView.class).size() >= 2 && pinButton(root) != null, WAIT));
		return app;
	}

	private static View openCard(ActivityController<CollectionActivity> app, String title) throws Exception {
		final View root = app.get().getWindow().getDecorView();
		// Every card whose texts contain the title is clicked, not only the first.
		for (ImageCardView card : Host.find(root, ImageCardView.class)) {
			if (Host.texts(card).contains(title)) {
				card.performClick();
			}
		}
		// Done when the visible pin button belongs to a collection with exactly that title.
		assertTrue(Host.idleUntil(() -> pinButton(root) != null && title.equals(pinButton(root).getCollection().getTitle()), WAIT));
		return root;
	}

	/** The pin button on screen (the neighbours' views are laid out but hidden). */
	private static PinView pinButton(View root) {
		// The first shown PinView wins; null when none is shown, which the waits treat as not
		// ready yet.
		for (PinView pin : Host.find(root, PinView.class)) {
			if (pin.isShown()) {
				return pin;
			}
		}
		return null;
	}

	private static String text(int id) {
		// Reads the string from the application context, the same source the button text comes
		// from.
		return MainApplication.getAppContext().getString(id);
	}

	private static <T> T service(Class<T> type) {
		// Resolve anew after a restart, since the graph is rebuilt.
		return MainApplication.getApplication().getApplicationGraph().get(type);
	}

	private static void replace(File file, String from, String to) throws IOException {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// Fails the test if the expected text is absent, so an edit to a sample file cannot
		// silently leave it unchanged; every occurrence is replaced.
		assertTrue(text.contains(from));
		Files.write(file.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/** Puts a sample file back as it was, its time included (the stand-in answers 304 by it). */
	private static void restore(File file, byte[] bytes, long modified) throws IOException {
		Files.write(file.toPath(), bytes);
		// Files.write updates the modification time, so the saved time is set back and the call's
		// result asserted.
		assertTrue(file.setLastModified(modified));
	}

	private static DistributionException distribution(int status, Throwable cause) {
		// Status and cause are the two inputs isRecoverableException is tested on.
		return new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "test", cause, "http://localhost/", status);
	}

	private static void run(Operation<?> operation) throws Exception {
		operation.start();
		operation.waitForCompletion();
		// Fails the test unless the operation ends COMPLETED.
		assertEquals(OperationState.COMPLETED, operation.getState());
	}

	/**
	 * A collection with pages left whose page fetch fails with failure, or (hideThrowable) without one; it reports
	 * itself complete after two fetches, so a pages step that ignores the failure ends instead of looping.
	 */
	private static FilteredCollection collectionFailingPages(final Throwable failure, final boolean hideThrowable) {
		return new FilteredCollection() {
			// Counts page loads; drives isElementsComplete.
			private int _fetches;

			@Override
			public boolean isElementsComplete(int size) {
				// Complete after two loads whatever the size, so a pages step that ignores
				// failures stops.
				return _fetches >= 2;
			}

			@Override
			public CollectionLoadMoreElementsOperation loadMoreElements(ISignalingPagedChunk chunk, ISignalingPagedChunk.LoadMoreOption option) throws Operation.DoubleStartException {
				CollectionLoadMoreElementsOperation page = new CollectionLoadMoreElementsOperation(this, (PagedChunk) chunk) {
					@Override
					protected void doWork() throws Throwable {
						// Every page fetch fails with the given throwable.
						throw failure;
					}

					@Override
					public Throwable getThrowable() {
						// With hideThrowable the failed page reports no throwable.
						return hideThrowable ? null : super.getThrowable();
					}
				};
				// Counted before start, so the completeness check sees this load at once.
				_fetches++;
				// Started synchronously, so the page has already failed when it is returned.
				page.start(Runnable::run);
				return page;
			}
		};
	}
}
