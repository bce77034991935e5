/*
 * Subclasses ArrayList so that each overridden mutator lets the superclass apply the change first
 * and then dispatches the list itself on one signal per instance. Listeners get the whole list,
 * not a description of what changed.
 */
package br.com.normerio.revmundoestranhonoandroid3.signal.collection;

import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;

/**
 * An ArrayList that dispatches itself on its changed signal after every change made through it.
 */
public class SignalingArrayList<E> extends ArrayList<E> {
	/**
	 * This field is static, so it must be injected before a list is constructed if that list is to
	 * use the shared factory. Otherwise the list's field initializer creates a new SignalFactory
	 * of its own.
	 */
	@Inject static SignalFactory _signalFactory;

	private final SignalFactory.SignalImpl<SignalingArrayList<E>> _changedSignal =
			(_signalFactory != null ? _signalFactory : new SignalFactory()).<SignalingArrayList<E>>createSignal();

	public Signal<SignalingArrayList<E>> getChangedSignal() {
		return _changedSignal;
	}

	/**
	 * Called only after the super call returns, so listeners already see the new contents. A super
	 * call that throws, such as one given an out-of-range index, dispatches nothing.
	 */
	private <R> R changed(R result) {
		_changedSignal.dispatch(this);
		return result;
	}

	@Override
	public boolean add(E e) {
		return changed(super.add(e));
	}

	@Override
	public void add(int index, E e) {
		super.add(index, e);
		changed(null);
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		return changed(super.addAll(c));
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> c) {
		return changed(super.addAll(index, c));
	}

	@Override
	public E set(int index, E e) {
		return changed(super.set(index, e));
	}

	@Override
	public E remove(int index) {
		return changed(super.remove(index));
	}

	@Override
	public boolean remove(Object o) {
		// Dispatches even when the object was absent and the list did not change.
		return changed(super.remove(o));
	}

	@Override
	public void clear() {
		super.clear();
		changed(null);
	}
}
