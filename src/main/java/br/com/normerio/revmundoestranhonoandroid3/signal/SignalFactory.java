package br.com.normerio.revmundoestranhonoandroid3.signal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {

	@Inject
	public SignalFactory() {
	}

	public <T> SignalImpl<T> createSignal() {
		return new SignalImpl<T>();
	}

	/**
	 * Dispatches synchronously on the calling thread, over a snapshot of the handlers, so handlers may add or
	 * remove handlers (also from other threads) while a dispatch runs. A handler removed during a dispatch is
	 * not called afterwards; an addOnce handler is called exactly once.
	 */
	public static class SignalImpl<T> implements Signal<T> {
		private final List<Entry<T>> _entries = new CopyOnWriteArrayList<Entry<T>>();

		public SignalImpl() {
		}

		@Override
		public void add(Handler<T> handler) {
			put(handler, false);
		}

		@Override
		public void addOnce(Handler<T> handler) {
			put(handler, true);
		}

		@Override
		public synchronized void remove(Handler<T> handler) {
			Entry<T> entry = find(handler);
			if (entry != null) {
				_entries.remove(entry);
			}
		}

		public void dispatch(T data) {
			for (Entry<T> entry : _entries) {
				// the removal decides who calls a once-handler, so it runs once even with concurrent dispatches
				if (entry.once ? !_entries.remove(entry) : !_entries.contains(entry)) {
					continue;
				}
				entry.handler.onDispatch(data);
			}
		}

		private synchronized void put(Handler<T> handler, boolean once) {
			if (handler != null && find(handler) == null) {
				_entries.add(new Entry<T>(handler, once));
			}
		}

		private Entry<T> find(Handler<T> handler) {
			for (Entry<T> entry : _entries) {
				if (entry.handler == handler) {
					return entry;
				}
			}
			return null;
		}
	}

	private static final class Entry<T> {
		final Signal.Handler<T> handler;
		final boolean once;

		Entry(Signal.Handler<T> handler, boolean once) {
			this.handler = handler;
			this.once = once;
		}
	}
}
