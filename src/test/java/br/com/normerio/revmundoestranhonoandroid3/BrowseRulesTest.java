/*
 * Checks how the collection screen picks a scroll position and a view controller, using real
 * elements of the top collection loaded from the local server. The loaded elements are regrouped
 * into test Chunks inside a ChunkedCollection, so a test decides each chunk's contents, can append
 * an element with an added-signal dispatch, and can fire chunk-merge events by hand. Each
 * CollectionScrollPositionManager is given an owner element whose stored position names a focus
 * entity. The tests check how that name is resolved across chunks, how the position follows
 * appended elements and replacement chunks, that PINNING mode refuses a set, and that updates wait
 * on the manager's monitor. The last test builds a collection context and checks which controller
 * class each kind of element gets.
 */
package br.com.normerio.revmundoestranhonoandroid3;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.AbstractEntityViewController;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ArticleViewController;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.BrowseViewController;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionScrollPositionManager;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionScrollPositionManager.ScrollPositionManagerMode;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.NavigationController.ScrollDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ViewControllerFactory;
import br.com.normerio.revmundoestranhonoandroid3.model.Banner;
import br.com.normerio.revmundoestranhonoandroid3.model.ChunkElementsAddedData;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.CollectionChunks;
import br.com.normerio.revmundoestranhonoandroid3.model.CollectionScrollPosition;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.IChunkList;
import br.com.normerio.revmundoestranhonoandroid3.model.PagedChunk;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.operation.download.ApplicationDownloadManager;
import br.com.normerio.revmundoestranhonoandroid3.signal.PropertyChange;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.signal.collection.ISignalingPagedChunk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules the collection screen rests on: CollectionScrollPositionManager and ViewControllerFactory's controller choice. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRulesTest {
	/**
	 * Waits for background work started by this test, so none of it is still running when the next
	 * test sets up.
	 */
	@After
	public void awaitBackgroundWorkAfterTest() throws InterruptedException {
		Host.awaitBackgroundWork();
	}

	/**
	 * Passed as the extra with each set; tests check that the same object comes back in the change
	 * event.
	 */
	private static final ScrollDescriptor BY_TEST = new ScrollDescriptor("test", false);

	/** A chunk of elements; add() appends one and signals, as a loaded page does. */
	private static class Chunk implements ISignalingPagedChunk {
		/**
		 * A copy, so that add() does not write through a subList view into the loaded element list
		 * shared by the tests.
		 */
		final List<CollectionElement> _elements;
		final SignalFactory.SignalImpl<ChunkElementsAddedData> _added = new SignalFactory.SignalImpl<>();

		Chunk(List<CollectionElement> elements) {
			_elements = new ArrayList<>(elements);
		}

		void add(CollectionElement element) {
			_elements.add(element);
			// Reports one element at the new last index: for example, a chunk of 3 reports index 3
			// with count 1.
			_added.dispatch(new ChunkElementsAddedData(this, _elements.size() - 1, 1));
		}

		/**
		 * Every element counts as loaded and viewable, so current, total and viewable sizes are
		 * all the list size.
		 */
		public boolean isComplete() { return true; }
		public int currentSize() { return _elements.size(); }
		public int totalSize() { return _elements.size(); }
		/**
		 * Returns a new list each call, so a caller holding an earlier result does not see later
		 * add() calls.
		 */
		public List<CollectionElement> getElements() { return new ArrayList<>(_elements); }
		public Iterable<CollectionElement> getElementsClone() { return getElements(); }
		public List<CollectionElement> getViewableElements() { return getElements(); }
		public int currentViewableSize() { return _elements.size(); }
		public CollectionElement getViewableElement(int index) { return _elements.get(index); }
		public Signal<ChunkElementsAddedData> getElementsAddedSignal() { return _added; }
	}

	/** A collection whose chunk list holds these chunks, the first one leading. */
	private static class ChunkedCollection extends FilteredCollection {
		/**
		 * The CollectionChunks below gets an empty PagedChunk only for its constructor. Its
		 * getChunks override returns this collection's own chunks.
		 */
		private final Chunk[] _chunks;
		private final CollectionChunks _list;

		ChunkedCollection(final Chunk... chunks) {
			_chunks = chunks;
			_list = new CollectionChunks(new PagedChunk(this, new ArrayList<CollectionElement>())) {
				@Override
				public List<ISignalingPagedChunk> getChunks() {
					// A fixed-size list view over the varargs array, in the order given.
					return Arrays.<ISignalingPagedChunk>asList(chunks);
				}
			};
		}

		@Override
		public CollectionChunks getChunks() { return _list; }

		/**
		 * The first chunk given leads; built with no chunks, this would throw
		 * ArrayIndexOutOfBoundsException.
		 */
		@Override
		public ISignalingPagedChunk getLeadingChunk() { return _chunks[0]; }
	}

	/**
	 * Kept so the controller test can build a collection context on this activity and its first
	 * fragment.
	 */
	private CollectionActivity _activity;

	/** Starts the app and returns the top-level collection's first two pages: free, nested, paid, third, fourth, tides. */
	private List<CollectionElement> startAndGetElements() throws Exception {
		Host.startServer();
		_activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		// Waits for exactly 6 viewable elements, the first two pages; the tests' element indexes 0
		// to 5 rely on this order.
		assertTrue(Host.idleUntil(() -> top() != null && top().getLeadingChunk().currentViewableSize() == 6, 30000));
		return top().getLeadingChunk().getViewableElements();
	}

	private static Collection top() {
		CollectionElement element = MainApplication.getPublication().getCurrent().getTopLevelContent();
		// Null until the publication has top-level content, which lets the wait above poll safely.
		return element == null ? null : (Collection) element.getContentElement();
	}

	private static CollectionElement focusedOn(CollectionElement owner, String name) {
		// Stores only a focus name, with zero indexes and no chunk or elements, so the manager
		// must locate the element by name.
		owner.setScrollPosition(new CollectionScrollPosition(0, 0, 0, name, null, null), null, false);
		return owner;
	}

	private static CollectionScrollPositionManager manager(CollectionElement owner, Collection collection, ScrollPositionManagerMode mode) {
		return new CollectionScrollPositionManager(owner, collection, mode, new SignalFactory(), false);
	}

	@Test
	public void storedFocusIsFoundInALaterChunkAndAnUnknownNameStartsAtTheBeginning() throws Exception {
		List<CollectionElement> elements = startAndGetElements();
		// first holds free and nested, later holds paid and third. "third" is therefore found in
		// the later chunk at index 1, which is element 3 of the loaded list.
		Chunk first = new Chunk(elements.subList(0, 2));
		Chunk later = new Chunk(elements.subList(2, 4));
		Collection collection = new ChunkedCollection(first, later);

		CollectionScrollPosition position = manager(focusedOn(new CollectionElement(), "third"), collection, ScrollPositionManagerMode.PINNING).getScrollPosition();
		assertSame(later, position.getChunk());
		assertEquals(1, position.getFocusIndex());
		assertSame(elements.get(3), position.getFocusElement());

		// An unknown name falls back to the leading chunk at index 0, its first element "free".
		position = manager(focusedOn(new CollectionElement(), "gone"), collection, ScrollPositionManagerMode.PINNING).getScrollPosition();
		assertSame(first, position.getChunk());
		assertEquals(0, position.getFocusIndex());
		assertEquals("free", position.getFocusEntityName());
	}

	@Test
	public void positionFollowsAddedElementsIgnoresUnknownNamesAndPinningRefusesToBeSet() throws Exception {
		List<CollectionElement> elements = startAndGetElements();
		Chunk chunk = new Chunk(elements.subList(0, 3));
		CollectionElement owner = focusedOn(CollectionElement.getOrCreate(top(), 99), "nested");
		CollectionScrollPositionManager manager = manager(owner, new ChunkedCollection(chunk), ScrollPositionManagerMode.COLLECTION_FRAGMENT);
		List<PropertyChange<CollectionScrollPositionManager>> changes = new ArrayList<>();
		manager.getPositionChangedSignal().add(changes::add);

		// The chunk held free, nested and paid; appending third makes 4 viewable elements, keeps
		// nested at index 1 and fires one change.
		chunk.add(elements.get(3));
		CollectionScrollPosition position = manager.getScrollPosition();
		assertEquals(4, position.getViewableElements().size());
		assertEquals(1, position.getFocusIndex());
		assertEquals("nested", position.getFocusEntityName());
		assertEquals(1, changes.size());

		// "fourth" is not in the chunk, so the set is ignored: the same position object stays and
		// no change is fired.
		manager.setScrollPosition(elements.get(4), BY_TEST, false);
		assertSame(position, manager.getScrollPosition());
		assertEquals(1, changes.size());

		// third sits at index 3 after the append. The new position is also written back to the
		// owner element, and the extra is passed on with the change.
		manager.setScrollPosition(elements.get(3), BY_TEST, false);
		assertEquals(3, manager.getScrollPosition().getFocusIndex());
		assertSame(manager.getScrollPosition(), owner.getScrollPosition());
		assertSame(BY_TEST, changes.get(1).getExtra());

		CollectionElement pinned = new CollectionElement();
		// A PINNING manager only follows its owner element: setting it throws
		// IllegalStateException and its position stays where it was.
		CollectionScrollPositionManager follower = manager(pinned, new ChunkedCollection(chunk), ScrollPositionManagerMode.PINNING);
		try {
			follower.setScrollPosition(elements.get(2), BY_TEST, false);
			fail("pinning mode took a position");
		} catch (IllegalStateException expected) {
			assertEquals(0, follower.getScrollPosition().getFocusIndex());
		}
		CollectionScrollPosition moved = new CollectionScrollPosition(2, 2, 2, "paid", chunk, chunk.getViewableElements());
		// A position stored on the owner is picked up by the follower as the same object.
		pinned.setScrollPosition(moved, null, false);
		assertSame(moved, follower.getScrollPosition());

		// Destroyed, the follower no longer hears the element.
		pinned.setContentElement(new ChunkedCollection(chunk));
		// The content element is replaced before onDestroy; after that, positions set on the owner
		// no longer reach the follower.
		follower.onDestroy();
		pinned.setScrollPosition(new CollectionScrollPosition(0, 0, 0, "free", chunk, chunk.getViewableElements()), null, false);
		assertSame(moved, follower.getScrollPosition());
	}

	@Test
	public void positionMovesToTheChunkThatReplacesItsOwn() throws Exception {
		List<CollectionElement> elements = startAndGetElements();
		Chunk first = new Chunk(elements.subList(0, 3));
		Collection collection = new ChunkedCollection(first);
		CollectionScrollPositionManager manager = manager(focusedOn(CollectionElement.getOrCreate(top(), 98), "nested"), collection, ScrollPositionManagerMode.COLLECTION_FRAGMENT);
		SignalFactory.SignalImpl<PropertyChange<IChunkList>> merged = (SignalFactory.SignalImpl<PropertyChange<IChunkList>>) collection.getChunks().getChunkMergedSignal();

		Chunk whole = new Chunk(elements.subList(0, 5));
		// Replacing the chunk moves the position to the new one and finds nested again, at index 1
		// of five elements.
		merged.dispatch(new PropertyChange<IChunkList>(collection.getChunks(), "chunks", first, whole));
		assertSame(whole, manager.getScrollPosition().getChunk());
		assertEquals(1, manager.getScrollPosition().getFocusIndex());
		manager.setScrollPosition(elements.get(4), BY_TEST, false);
		assertEquals(4, manager.getScrollPosition().getFocusIndex());

		Chunk again = new Chunk(elements.subList(0, 5));
		merged.dispatch(new PropertyChange<IChunkList>(collection.getChunks(), "chunks", whole, again));
		// Elements appended to the replacement chunk are followed too, so 5 plus 1 gives 6
		// viewable elements.
		again.add(elements.get(5));
		assertSame(again, manager.getScrollPosition().getChunk());
		assertEquals(6, manager.getScrollPosition().getViewableElements().size());
	}

	@Test
	public void elementsAddedWaitForWhoeverHoldsTheManager() throws Exception {
		List<CollectionElement> elements = startAndGetElements();
		Chunk chunk = new Chunk(elements.subList(0, 3));
		CollectionScrollPositionManager manager = manager(focusedOn(new CollectionElement(), "nested"), new ChunkedCollection(chunk), ScrollPositionManagerMode.PINNING);
		// Appends from another thread, as a page loaded in the background would.
		Thread page = new Thread(() -> chunk.add(elements.get(3)));
		synchronized (manager) {
			CollectionScrollPosition held = manager.getScrollPosition();
			page.start();
			// The test thread holds the manager's monitor while the append thread runs. The join
			// gives that thread time to block, and the position must not change until the monitor
			// is released.
			page.join(1000);
			assertSame(held, manager.getScrollPosition());
		}
		// Once the monitor is free, the pending append completes: 4 elements, with focus still on
		// nested at index 1.
		page.join(5000);
		assertEquals(4, manager.getScrollPosition().getViewableElements().size());
		assertEquals(1, manager.getScrollPosition().getFocusIndex());
	}

	@Test
	public void entityControllerFollowsTheKindOfElement() throws Exception {
		List<CollectionElement> elements = startAndGetElements();
		// The factory comes from the application graph, and the context is built on the running
		// activity's first fragment.
		ViewControllerFactory factory = MainApplication.getApplication().getApplicationGraph().get(ViewControllerFactory.class);
		CollectionElement topElement = MainApplication.getPublication().getCurrent().getTopLevelContent();
		CollectionContext context = factory.createCollectionContext(_activity, _activity.getHudViewController(), topElement,
				MainApplication.getPublication(), topElement, (CollectionFragment) _activity.getSupportFragmentManager().getFragments().get(0),
				MainApplication.getApplication().getApplicationGraph().get(ApplicationDownloadManager.class), false);
		try {
			AbstractEntityViewController article = factory.createEntityViewController(context, elements.get(0), 1, 0, false, true);
			AbstractEntityViewController browse = factory.createEntityViewController(context, elements.get(1), 1, 1, false, true);
			// Destroyed right away, since only their classes are checked.
			article.onDestroy();
			browse.onDestroy();
			assertTrue(article instanceof ArticleViewController);
			assertTrue(browse instanceof BrowseViewController);
			CollectionElement banner = new CollectionElement();
			// A CollectionElement holding a Banner gets no controller; the factory throws
			// IllegalArgumentException.
			banner.setContentElement(new Banner());
			try {
				factory.createEntityViewController(context, banner, 1, 2, false, true);
				fail("a banner got a controller");
			} catch (IllegalArgumentException expected) {
			}
		} finally {
			// Destroys the context even when an assertion fails.
			context.onDestroy();
		}
	}
}
