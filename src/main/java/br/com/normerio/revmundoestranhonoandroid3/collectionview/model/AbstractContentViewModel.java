package br.com.normerio.revmundoestranhonoandroid3.collectionview.model;

/**
 * Per-content view state that outlives the views showing it.
 */
public abstract class AbstractContentViewModel<T> {
	protected final T _model;

	protected AbstractContentViewModel(T model) {
		_model = model;
	}

	public T getModel() {
		return _model;
	}
}
