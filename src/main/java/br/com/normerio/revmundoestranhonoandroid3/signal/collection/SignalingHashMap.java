/*
 * Subclasses HashMap so that put, putAll, remove and clear first let the superclass change the map
 * and then dispatch the map itself on its per-instance signal. Listeners then read the current map
 * directly.
 */
package br.com.normerio.revmundoestranhonoandroid3.signal.collection;

import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * A HashMap that dispatches itself on its changed signal after every change made through it.
 */
public class SignalingHashMap<K, V> extends HashMap<K, V> {
	/**
	 * This field is static and is read when each map is constructed, so injection must happen
	 * earlier for maps to share the factory.
	 */
	@Inject static SignalFactory _signalFactory;

	private final SignalFactory.SignalImpl<SignalingHashMap<K, V>> _changedSignal =
			(_signalFactory != null ? _signalFactory : new SignalFactory()).<SignalingHashMap<K, V>>createSignal();

	public Signal<SignalingHashMap<K, V>> getChangedSignal() {
		return _changedSignal;
	}

	@Override
	public V put(K key, V value) {
		V old = super.put(key, value);
		_changedSignal.dispatch(this);
		return old;
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		super.putAll(m);
		_changedSignal.dispatch(this);
	}

	@Override
	public V remove(Object key) {
		// Dispatches even when the key was absent and nothing was removed.
		V old = super.remove(key);
		_changedSignal.dispatch(this);
		return old;
	}

	@Override
	public void clear() {
		super.clear();
		_changedSignal.dispatch(this);
	}
}
