package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.ChunkElementsAddedData;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.CollectionScrollPosition;
import br.com.normerio.revmundoestranhonoandroid3.model.IChunkList;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.signal.PropertyChange;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used by view controllers to manage scroll position changes without knowledge of
 * the View.It exposes an easy to use listener interface which supplies information
 * about the current scroll position.
 */
public class CollectionScrollPositionManager {

    /* Global flag hacks */
    public static boolean IS_ROTATING = false;

    /**
     * COLLECTION_FRAGMENT lets callers set the position and writes it back to the collection
     * element. PINNING only mirrors the element's "scrollPosition" changes, and every setter
     * throws IllegalStateException.
     */
    public static enum ScrollPositionManagerMode {
        COLLECTION_FRAGMENT,
        PINNING
    }

    /**
     * The collection element that scroll position is getting synced with. This object can be used
     * to persists the scroll position between application launches.
     */
    private final CollectionElement _collectionElement;

    /**
     * The scroll position managers mode. In pinning mode the position follows the collection element
     * and cannot be set directly.
     */
    private final ScrollPositionManagerMode _managerMode;
    /**
     * Each change replaces the whole object and never modifies it, so a reference read under the
     * lock stays consistent after the lock is released.
     */
    private CollectionScrollPosition _scrollPosition = null;

    /**
     * A signal which is dispatched when the scroll position changes.
     */
    private final SignalFactory.SignalImpl<PropertyChange<CollectionScrollPositionManager>> _scrollChangedSignal;

    /**
     * A handler which listens for chunk merged signals from the collection. If the chunk of the
     * _scrollPosition is replaced, the position and the elements added handler move to the new chunk.
     */
    private final Signal.Handler<PropertyChange<IChunkList>> _chunkMergedHandler = new Signal.Handler<PropertyChange<IChunkList>>() {

        @Override
        public void onDispatch(PropertyChange<IChunkList> change) {
            // Both values must be ISignalingPagedChunk instances; any other chunk type in the list
            // throws ClassCastException here.
            ISignalingPagedChunk removedChunk = (ISignalingPagedChunk) change.getOldValue();
            ISignalingPagedChunk addedChunk = (ISignalingPagedChunk) change.getNewValue();

            synchronized (CollectionScrollPositionManager.this) {
                CollectionScrollPosition currentScrollPosition = _scrollPosition;
                // Identity comparison: only a merge that removes the exact chunk the position
                // points at moves the listener. Merges of other chunks are ignored.
                if (currentScrollPosition.getChunk() == removedChunk) {
                    // Move the position and the elements added handler from the replaced chunk to the new chunk.
                    currentScrollPosition.getChunk().getElementsAddedSignal().remove(_elementsAddedHandler);
                    addedChunk.getElementsAddedSignal().add(_elementsAddedHandler);
                    _scrollPosition = getUpdatedScrollPositionWithFocusEntityName(currentScrollPosition, addedChunk,
                            new ArrayList<CollectionElement>(addedChunk.getViewableElements()));
                }
            }

        }
    };

    /**
     * A handled which listens for element added signals from the scroll position chunk.  The scroll position is changed to fit the new elements.
     */
    private final Signal.Handler<ChunkElementsAddedData> _elementsAddedHandler = new Signal.Handler<ChunkElementsAddedData>() {

        @Override
        public void onDispatch(ChunkElementsAddedData data) {
            // Rebuilds the position against the chunk's current viewable elements, keeping the
            // focus name and the left and right span. The signal is sent even when the resulting
            // window is unchanged.
            CollectionScrollPosition oldScrollPosition;
            synchronized (CollectionScrollPositionManager.this) {
                oldScrollPosition = _scrollPosition;
                // Passes a new ArrayList so the stored position does not share a list with the
                // chunk.
                _scrollPosition = getUpdatedScrollPositionWithFocusEntityName(oldScrollPosition, data.chunk,
                        new ArrayList<CollectionElement>(data.chunk.getViewableElements()));
            }
            DpsLog.d(DpsLogCategory.VIEW_CONTROLLER, "Elements added to the chunk. Updating scroll position from %s <<< TO >>> %s.",
                    oldScrollPosition, _scrollPosition);
            // Dispatched after the lock is released, so listeners that read or set the position do
            // not run inside it.
            _scrollChangedSignal.dispatch(new PropertyChange<CollectionScrollPositionManager>(CollectionScrollPositionManager.this,
                    "scrollPosition", oldScrollPosition, _scrollPosition, new NavigationController.ScrollDescriptor(CollectionScrollPositionManager.this, false)));
        }
    };

    /**
     * Registered only in PINNING mode, where the collection element is the source of the position
     * and this manager just mirrors it.
     */
    private final Signal.Handler<List<PropertyChange<CollectionElement>>> _scrollPositionChangeHandler = new Signal.Handler<List<PropertyChange<CollectionElement>>>() {

        @Override
        public void onDispatch(List<PropertyChange<CollectionElement>> changes) {
            for (PropertyChange<CollectionElement> change : changes) {
                // Other property changes in the same batch are skipped.
                if (!"scrollPosition".equals(change.getPropertyName())) {
                    continue;
                }
                // The new value of a "scrollPosition" change must be a CollectionScrollPosition,
                // or the cast throws.
                CollectionScrollPosition scrollPosition = (CollectionScrollPosition) change.getNewValue();
                
                // Stop when the new scroll position has no viewable elements.
                if (scrollPosition.getViewableElements() == null) {
                    // This is a break, not a continue, so any later "scrollPosition" changes in
                    // the same list are dropped as well.
                    break;
                }
                CollectionScrollPosition oldScrollPosition;
                synchronized (CollectionScrollPositionManager.this) {
                    oldScrollPosition = _scrollPosition;
                    _scrollPosition = scrollPosition;
                }
                // One notification is sent per matching change, so a batch with two position
                // changes notifies listeners twice.
                _scrollChangedSignal.dispatch(new PropertyChange<CollectionScrollPositionManager>(CollectionScrollPositionManager.this, "scrollPosition",
                        oldScrollPosition, scrollPosition, new NavigationController.ScrollDescriptor(CollectionScrollPositionManager.this, false)));
            }
        }
    };

    /**
     * Order: listen for chunk merges, find the stored focus element, fall back to the leading
     * chunk, attach to the chosen chunk, then either follow the element (PINNING) or write the
     * initial position back to it.
     */
    public CollectionScrollPositionManager(CollectionElement collectionElement, Collection collection, ScrollPositionManagerMode mode, SignalFactory signalFactory, boolean isDirectOpenTo) {
        _collectionElement = collectionElement;
        _managerMode = mode;
        _scrollChangedSignal = signalFactory.createSignal();

        IChunkList chunkList = collection.getChunks();
        chunkList.getChunkMergedSignal().add(_chunkMergedHandler);

        // Initialize the scroll position state
        ISignalingPagedChunk initialScrollChunk = null;
        ArrayList<CollectionElement> viewableElements = null;
        String focusElementName = null;
        // instanceof is false for null, so an element with no stored position starts at the
        // beginning.
        if (_collectionElement.getScrollPosition() instanceof CollectionScrollPosition) {
            focusElementName = _collectionElement.getScrollPosition().getFocusEntityName();
        }

        // If the reading position is reset or the collection is not present, the stored scroll positions
        // of the chunk elements are cleared.
        if (_managerMode == ScrollPositionManagerMode.COLLECTION_FRAGMENT &&
                (Collection.ReadingPosition.RESET.equals(collection.getReadingPosition()) || _collectionElement.getCollection() == null)) {
            if (!IS_ROTATING) {
                // While rotating, the stored scroll positions are kept and the flag is cleared instead.
                for (ISignalingPagedChunk chunk : chunkList.getChunks()) {
                    // Applies to every chunk in the list, not only the one that will hold the
                    // focus.
                    for (CollectionElement chunkElement : chunk.getElementsClone()) {
                        chunkElement.resetScrollPosition();
                    }
                }
            } else {
                // The static flag is cleared by the first manager that reaches this branch, so one
                // rotation skips at most one reset.
                IS_ROTATING = false;
            }

            if (!collectionElement.isTopLevelCollection() && collection != null && Collection.OpenTo.CONTENT_VIEW == collection.getOpenTo()
                && !isDirectOpenTo) {
                // If we open to something straight from index we should stay at the beginning.
                focusElementName = null;
            }
        }

        // Index into the viewable elements of the matching chunk, not into the whole collection.
        int focusIndex = 0;
        if (focusElementName != null) {
            // Chunks are searched in list order and the first name match wins, so a duplicate name
            // resolves to the earliest chunk and index.
            Outer: for (ISignalingPagedChunk chunk : chunkList.getChunks()) {
                ArrayList<CollectionElement> scrollElements = new ArrayList<CollectionElement>(chunk.getViewableElements());
                for (int i=0; i < scrollElements.size(); i++) {
                    final CollectionElement viewableElement = scrollElements.get(i);
                    // Every viewable element examined must have a non-null content element name,
                    // or this throws NullPointerException.
                    if (viewableElement.getContentElement().getName().equals(focusElementName)) {
                        focusIndex = i;
                        initialScrollChunk = chunk;
                        viewableElements = scrollElements;
                        break Outer;
                    }
                }
            }
        }
        
        // Reached when there is no focus name or when the name was not found in any chunk.
        if (initialScrollChunk == null) {
            DpsLog.d(DpsLogCategory.VIEW_CONTROLLER, "Setting scroll position to beginning for content name %s and collection %s", focusElementName,
                    collection.getId());
            initialScrollChunk =  collection.getLeadingChunk();
            viewableElements = new ArrayList<CollectionElement>(initialScrollChunk.getViewableElements());
            // With an empty leading chunk, focusElementName keeps its earlier value: null, or a
            // stored name that matched nothing.
            if (initialScrollChunk.currentViewableSize() > 0)
                focusElementName = initialScrollChunk.getViewableElement(0).getContentElement().getName();
            focusIndex = 0;
        }

        // Set the chunk elements
        initialScrollChunk.getElementsAddedSignal().add(_elementsAddedHandler);
        // Left, right and focus all equal focusIndex, giving a one-element window. For example, a
        // match at index 4 gives (4, 4, 4).
        _scrollPosition = new CollectionScrollPosition(focusIndex, focusIndex, focusIndex,
                focusElementName,
                initialScrollChunk,
                viewableElements);
        
        // If the chunk gained viewable elements after the snapshot was taken, the position is
        // rebuilt on a fresh snapshot. The listener is already attached by then, so later
        // additions are caught too.
        if (initialScrollChunk.getViewableElements().size() > viewableElements.size()) {
            _scrollPosition = getUpdatedScrollPositionWithFocusEntityName(_scrollPosition, initialScrollChunk, new ArrayList<CollectionElement>(initialScrollChunk.getViewableElements()));
        }
        
        // Only COLLECTION_FRAGMENT writes the position to the element and persists it in the
        // background. PINNING waits for the element's own changes.
        if(_managerMode == ScrollPositionManagerMode.PINNING) {
            _collectionElement.getChangedSignal().add(_scrollPositionChangeHandler);
        } else {
            _collectionElement.setScrollPosition(_scrollPosition, new NavigationController.ScrollDescriptor(this, false), false);
            _collectionElement.backgroundPersist();
        }
    }

    /**
     * Sets the scroll position to the specified scroll position.
     * @param newScrollPosition The new scroll position.
     * @param forceSignalDispatch If true the scroll position signals will always be dispatched. 
     * @param force The scroll position changes unconditionally (possibly causing an invalid state).
     */
    public void setScrollPosition(CollectionScrollPosition newScrollPosition, NavigationController.ScrollDescriptor scrollDescriptor, boolean forceSignalDispatch, boolean force) {
        // Rejected before any state is read, so PINNING mode never changes the position through
        // this method.
        if (_managerMode == ScrollPositionManagerMode.PINNING) {
            throw new IllegalStateException("Setting the scroll position is unsupported when in pinning mode.");
        }
        
        CollectionScrollPosition oldScrollPosition;
        boolean indexIntervalChanged = false;
        synchronized (this) {
            oldScrollPosition = _scrollPosition;
            // If the viewable elements changed since the new position was created we cannot assume that the indexes are the same.
            if (!force && oldScrollPosition.getViewableElements() != newScrollPosition.getViewableElements()) {
                DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Attempted to set a scroll position using an old set of viewable elements.");
                newScrollPosition = getUpdatedScrollPositionWithFocusEntityName(newScrollPosition, oldScrollPosition.getChunk(), oldScrollPosition.getViewableElements());
            }

            // With force set, an equal position is still stored and still dispatched.
            if (!oldScrollPosition.equals(newScrollPosition) || force) {
                // A position that differs but has the same interval window is stored without
                // notification, unless forceSignalDispatch or force is set.
                if (!oldScrollPosition.equalsIntervalIndexWindow(newScrollPosition)) {
                    indexIntervalChanged = true;
                }
                _scrollPosition = newScrollPosition;
            }
        }
        
        // Only dispatch a signal if we changed the scroll interval position, or if we are forcing the change.
        if (indexIntervalChanged || forceSignalDispatch || force) {
            // The element is updated before listeners are told, so listeners that read it back see
            // the new position.
            _collectionElement.setScrollPosition(newScrollPosition, null, forceSignalDispatch);
            _scrollChangedSignal.dispatch(new PropertyChange<CollectionScrollPositionManager>(this, "scrollPosition", oldScrollPosition, _scrollPosition, scrollDescriptor));
        }
    }

    public synchronized CollectionScrollPosition getScrollPosition() {
        return _scrollPosition;
    }

    /**
     * Sets the scroll position to place the specified content element in focus.
     * @param contentElementName The unique content element id of the element in overlay that is intended to be the central focus.
     * @precondition contentElementName must define a viewable element in the scroll models chunk.
     */
    void setScrollPosition(String contentElementName, NavigationController.ScrollDescriptor scrollDescriptor) {
        if(_managerMode == ScrollPositionManagerMode.PINNING) {
            throw new IllegalStateException("Setting the scroll position is unsupported when in pinning mode.");
        }
        
        CollectionScrollPosition oldScrollPosition, newScrollPosition;
        synchronized (this) {
            oldScrollPosition = _scrollPosition;
            // Searches only the current chunk's viewable elements. If the name is not found, the
            // method logs and returns with no change and no signal.
            final int viewablePosition = oldScrollPosition.getViewablePosition(contentElementName);
            if (viewablePosition == -1) {
                DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Failed to scroll to element. Element not found %s", contentElementName);
                return;
            }
            
            _scrollPosition = new CollectionScrollPosition(viewablePosition, viewablePosition, viewablePosition,
                    contentElementName,
                    oldScrollPosition.getChunk(),
                    oldScrollPosition.getViewableElements());

            newScrollPosition = _scrollPosition;
        }

        if (oldScrollPosition != newScrollPosition) {
            _collectionElement.setScrollPosition(newScrollPosition, null, false);
            _scrollChangedSignal.dispatch(new PropertyChange<CollectionScrollPositionManager>(this, "scrollPosition", oldScrollPosition, newScrollPosition, scrollDescriptor));
        }
    }
    
    public void setScrollPosition(CollectionElement collectionElement, NavigationController.ScrollDescriptor scrollDescriptor, boolean forceSignalDispatch) {
        if (_managerMode == ScrollPositionManagerMode.PINNING) {
            throw new IllegalStateException("Setting the scroll position is unsupported when in pinning mode.");
        }
        
        final String focusContentElementName = collectionElement.getContentElement().getName();
        if (focusContentElementName == null) {
            // The element's own index is used as a one-element window over the current elements.
            // Because the position shares the current list, the method below does not rebuild it.
            final int index = collectionElement.getIndex(); 
            final CollectionScrollPosition scrollPosition;
            synchronized (this) {
                final CollectionScrollPosition currentScrollPosition = _scrollPosition;
                scrollPosition = new CollectionScrollPosition(index, index, index,
                        null,
                        currentScrollPosition.getChunk(),
                        currentScrollPosition.getViewableElements());
            }
            setScrollPosition(scrollPosition, scrollDescriptor, forceSignalDispatch, false);
        } else {
            // The name path always notifies when the name is found, so forceSignalDispatch is not
            // needed here.
            setScrollPosition(focusContentElementName, scrollDescriptor);
        }
    }

    /**
     * Listeners receive the old and new position plus the caller's ScrollDescriptor. Internally
     * triggered updates use a descriptor that names this manager.
     */
    public Signal<PropertyChange<CollectionScrollPositionManager>> getPositionChangedSignal() {
        return _scrollChangedSignal;
    }

    /**
     * Creates a new scroll position for a chunk from an old position while trying to maintain the position of an entity for focus.
     * @param previousPosition The old scroll position which is used to define the range of indexes to return around the focus element name.
     * @param chunk The current chunk for the scroll position
     * @param viewableElements The list of viewable elements associated with the chunk for the scroll position.
     * @return A new scroll position which places the focus element name in view, and maintains the same range from the original scroll position.
     * If the old scroll position can not be re applied, a new scroll position is created which views the first element in the list of viewable elements.
     */
    protected CollectionScrollPosition getUpdatedScrollPositionWithFocusEntityName(CollectionScrollPosition previousPosition, ISignalingPagedChunk chunk, List<CollectionElement> viewableElements) {
        // Keeps the previous distances from focus to each edge. For example, left 3, focus 5,
        // right 9 gives spans of 2 and 4. A focus found at 10 yields (8, 14, 10) and one found at
        // 0 yields (-2, 4, 0), because nothing is clamped.
        final CollectionScrollPosition newScrollPosition;
        final String scrollEntityName = previousPosition.getFocusEntityName();
        if (scrollEntityName == null) {
            DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Previous scroll position did not contain a content element id. Resetting scroll position.");
            // Without a focus name the position resets to the first element, and later updates
            // keep resetting until a name is set.
            newScrollPosition = new CollectionScrollPosition(0, 0, 0, null, chunk, viewableElements);
        } else {
            int viewablePosition = getViewablePosition(scrollEntityName, viewableElements);
            if (viewablePosition < 0 || viewablePosition >= viewableElements.size()) {
                DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Viewable position is outside the bounds of the chunk. Resetting scroll position.");
                // A name that is no longer viewable resets to the first element and drops the
                // focus name as well.
                viewablePosition = 0;
                newScrollPosition = new CollectionScrollPosition(0, 0, viewablePosition, null, chunk, viewableElements);
            } else {
                // Get the max size of the scroll view from the old position interval
                final int leftSize = previousPosition.getFocusIndex() - previousPosition.getLeftIndex();
                final int rightSize = previousPosition.getRightIndex() - previousPosition.getFocusIndex();
                newScrollPosition = new CollectionScrollPosition(viewablePosition - leftSize, viewablePosition + rightSize,
                        viewablePosition,
                        previousPosition.getFocusEntityName(),
                        chunk, viewableElements);                    
            }
        }
        
        return newScrollPosition;
    }

    /**
     * Calculates the scroll position of the given content element in the current chunk
     * @param scrollEntityName The name of the content element to look for.
     * @param viewableElements The current list of viewable elements in the chunk.
     * @return The scroll position of content element id in the current chunk, or -1 if it is not found.
     */
    protected int getViewablePosition(String scrollEntityName, List<CollectionElement> viewableElements) {
        // Linear search; the first match wins. A null name returns -1, and an element with a null
        // name throws NullPointerException.
        int position = 0;
        for (CollectionElement collectionElement : viewableElements) {
            if (collectionElement.getContentElement().getName().equals(scrollEntityName)) {
                return position;
            }
            position++;
        }
        return -1;
    }
    
    /**
     * Detaches all listeners from the scroll postion manager. Must be called when the manager is no longer in use.
     */
    public synchronized void onDestroy() {
        // Remove the listeners
        Collection collection = (Collection) _collectionElement.getContentElement();
        // The element's content must be a Collection, or the cast throws. Every listener must be
        // removed, or the chunks and the element keep this manager reachable.
        collection.getChunks().getChunkMergedSignal().remove(_chunkMergedHandler);
        _scrollPosition.getChunk().getElementsAddedSignal().remove(_elementsAddedHandler);
        _collectionElement.getChangedSignal().remove(_scrollPositionChangeHandler);
    }
}
