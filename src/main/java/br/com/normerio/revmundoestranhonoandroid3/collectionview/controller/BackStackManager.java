package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The earlier navigation positions of a collection view, most recent first. NavigationController pushes the
 * position it leaves and pops it on Back.
 */
public class BackStackManager {

	/**
	 * One earlier position: the displayed collection element, the name of the element that was in focus, and
	 * whether the collection's browse page (its cards) was shown rather than the element in focus.
	 */
	public static class Entry {
		public final CollectionElement displayedElement;
		public final String focusName;
		public final boolean browsing;

		public Entry(CollectionElement displayedElement, String focusName, boolean browsing) {
			this.displayedElement = displayedElement;
			this.focusName = focusName;
			this.browsing = browsing;
		}
	}

	private final Deque<Entry> _entries = new ArrayDeque<Entry>();

	public synchronized void push(Entry entry) {
		_entries.push(entry);
	}

	/** @return the most recent entry, removed, or null when there is none. */
	public synchronized Entry pop() {
		return _entries.poll();
	}

	public synchronized boolean isEmpty() {
		return _entries.isEmpty();
	}

	/** Takes over the entries of another manager (when the collection view changes its displayed collection). */
	public synchronized void copyFrom(BackStackManager other) {
		synchronized (other) {
			_entries.clear();
			_entries.addAll(other._entries);
		}
	}
}
