package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import br.com.normerio.revmundoestranhonoandroid3.content.delegates.IContentLifecycle;

/**
 * Enum constants are single shared instances, so _state and _enabled are mutable state seen by
 * every user of a location.
 */
public enum WindowLocation {

	/**
	 * Negative distances mean left or up and positive mean right or down. Sub-priority runs 0 to 3
	 * in the order right, down, left, up, within each window.
	 */
	IN_VIEW(IContentLifecycle.LifecycleState.IN_VIEW, 0, 0, true),
    /*******NEAR PRIORITY WINDOW*******/
	NEAR_RIGHT(IContentLifecycle.LifecycleState.NEAR, +1, 0, true),
	NEAR_DOWN(IContentLifecycle.LifecycleState.NEAR, +1, 1, true),
	NEAR_LEFT(IContentLifecycle.LifecycleState.NEAR, -1, 2, true),
	NEAR_UP(IContentLifecycle.LifecycleState.NEAR, -1, 3, true),
	/*******FAR PRIORITY WINDOW*******/
	FAR_RIGHT(IContentLifecycle.LifecycleState.FAR, +2, 0, true),
	FAR_DOWN(IContentLifecycle.LifecycleState.FAR, +2, 1, true),
	FAR_LEFT(IContentLifecycle.LifecycleState.FAR, -2, 2, true),
	FAR_UP(IContentLifecycle.LifecycleState.FAR, -2, 3, true);

	private final IContentLifecycle.LifecycleState _initialState;
	private IContentLifecycle.LifecycleState _state;
	private final int _distanceFromCenter;
	private final int _subPriorityWithinWindow;
	private volatile boolean _enabled;


	WindowLocation(IContentLifecycle.LifecycleState state, int distanceFromCenter, int subPriorityWithinWindow, boolean enabled) {
		_initialState = state;
		_state = state;
		_distanceFromCenter = distanceFromCenter;
		_subPriorityWithinWindow = subPriorityWithinWindow;
		_enabled = enabled;
	}

	public IContentLifecycle.LifecycleState getLifecycleState() {
		return _state;
	}

	public void setLifecycleState(IContentLifecycle.LifecycleState state) {
		_state = state;
	}

    /** Returns the distance from {@link WindowLocation#IN_VIEW}.
     *
     * @return the distance.
     */
	public int getDistanceFromInView() {
		return _distanceFromCenter;
	}

	public int getSubPriorityWithinWindow() {
		return _subPriorityWithinWindow;
	}

    /** Returns true if window location is enabled.
     *
     * @return true if window location is enabled.
     */
	public boolean isEnabled() {
		return _enabled;
	}

	/** Set enabled status to window location.
     *
     * @param enabled the new enabled status.
     */
	public void setEnabled(boolean enabled) {
		_enabled = enabled;
	}

    /** Resets this location to the lifecycle state it was created with.
     *
     */
	public void reset() {
		// Only the lifecycle state is restored; the enabled flag keeps its last value.
		_state = _initialState;
	}

}
