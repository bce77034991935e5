package br.com.normerio.revmundoestranhonoandroid3.collectionview.paywall;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionScrollPositionManager;

/**
 * Paywall metering by dwell time of one collection context. Registers no handlers, so it needs no
 * tear-down.
 */
public class MeteringDwellManager {
	private final CollectionContext _collectionContext;
	private final CollectionScrollPositionManager _scrollPositionManager;

	public MeteringDwellManager(CollectionContext collectionContext, CollectionScrollPositionManager scrollPositionManager) {
		_collectionContext = collectionContext;
		_scrollPositionManager = scrollPositionManager;
	}
}
