package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.List;

/**
 * An immutable scroll position over the viewable elements of a chunk: the visible window
 * (left..right) and the focus. Indexes are not clamped. A position restored from the database has
 * no chunk and no viewable elements, only the focus name.
 */
public class CollectionScrollPosition {
	private final int _leftIndex;
	private final int _rightIndex;
	private final int _focusIndex;
	private final String _focusEntityName;
	private final ISignalingPagedChunk _chunk;
	private final List<CollectionElement> _viewableElements;

	public CollectionScrollPosition(int leftIndex, int rightIndex, int focusIndex, String focusEntityName,
			ISignalingPagedChunk chunk, List<CollectionElement> viewableElements) {
		_leftIndex = leftIndex;
		_rightIndex = rightIndex;
		_focusIndex = focusIndex;
		_focusEntityName = focusEntityName;
		_chunk = chunk;
		_viewableElements = viewableElements;
	}

	public int getLeftIndex() {
		return _leftIndex;
	}

	public int getRightIndex() {
		return _rightIndex;
	}

	public int getFocusIndex() {
		return _focusIndex;
	}

	public String getFocusEntityName() {
		return _focusEntityName;
	}

	public ISignalingPagedChunk getChunk() {
		return _chunk;
	}

	public List<CollectionElement> getViewableElements() {
		return _viewableElements;
	}

	/** The viewable element in focus, or null when the focus is outside the list. */
	public CollectionElement getFocusElement() {
		if (_viewableElements == null || _focusIndex < 0 || _focusIndex >= _viewableElements.size()) return null;
		return _viewableElements.get(_focusIndex);
	}

	/** Index of the first viewable element whose content has this name, or -1. */
	public int getViewablePosition(String name) {
		if (_viewableElements == null || name == null) return -1;
		for (int i = 0; i < _viewableElements.size(); i++) {
			if (name.equals(_viewableElements.get(i).getContentElement().getName())) return i;
		}
		return -1;
	}

	public boolean equalsIntervalIndexWindow(CollectionScrollPosition other) {
		return other != null && _leftIndex == other._leftIndex && _rightIndex == other._rightIndex;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof CollectionScrollPosition)) return false;
		CollectionScrollPosition other = (CollectionScrollPosition) o;
		return _leftIndex == other._leftIndex && _rightIndex == other._rightIndex && _focusIndex == other._focusIndex
				&& (_focusEntityName == null ? other._focusEntityName == null : _focusEntityName.equals(other._focusEntityName))
				&& _chunk == other._chunk && _viewableElements == other._viewableElements;
	}

	@Override
	public int hashCode() {
		return ((_leftIndex * 31 + _rightIndex) * 31 + _focusIndex) * 31 + (_focusEntityName == null ? 0 : _focusEntityName.hashCode());
	}

	@Override
	public String toString() {
		return "ScrollPosition[" + _leftIndex + ".." + _rightIndex + " focus " + _focusIndex + " " + _focusEntityName + "]";
	}
}
