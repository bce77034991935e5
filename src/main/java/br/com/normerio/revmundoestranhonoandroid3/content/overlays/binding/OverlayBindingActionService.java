package br.com.normerio.revmundoestranhonoandroid3.content.overlays.binding;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;

/**
 * Runs overlay binding actions of one collection fragment on the background executor.
 */
public class OverlayBindingActionService {
	private final BackgroundExecutor _executor;
	private final CollectionFragment _fragment;
	private CollectionContext _collectionContext;

	public OverlayBindingActionService(BackgroundExecutor executor, CollectionFragment fragment) {
		_executor = executor;
		_fragment = fragment;
	}

	/** Called while the context is still being built: only stores it. */
	public void postConstruct(CollectionContext collectionContext) {
		_collectionContext = collectionContext;
	}

	public CollectionContext getCollectionContext() {
		return _collectionContext;
	}

	/** Runs one binding action off the UI thread. */
	public void execute(Runnable action) {
		_executor.execute(action);
	}
}
