package br.com.normerio.revmundoestranhonoandroid3.signal;

/**
 * The listener side of a change notification. A handler is held once, however often it is added.
 */
public interface Signal<T> {
	/** Keeps the handler until it is removed. */
	void add(Handler<T> handler);

	/** Keeps the handler for the next dispatch only. */
	void addOnce(Handler<T> handler);

	void remove(Handler<T> handler);

	interface Handler<T> {
		void onDispatch(T data);
	}
}
