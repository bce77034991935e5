/*
 * Asks the injected EntitlementService to refresh offers for one content element, with a
 * performance log line before and after the call.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;

import javax.inject.Inject;

public class RefreshOffersOperation extends Operation<OperationProgress> {

	@Inject
	EntitlementService _entitlementService;

	private final ContentElement<?> _element;

	public RefreshOffersOperation(final ContentElement<?> element) {
		// Unlike RefreshEntitlementsOperation, this passes false to the Operation constructor.
		super(false);
		_element = element;
	}

	@Override
	protected void doWork() throws Throwable {
		DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Offers: %s", DpsLog.getName(_element));
		// There is no catch here, so any failure leaves doWork directly and the "Done" line is not
		// logged.
		_entitlementService.refreshOffers(_element);
		DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Offers Done: %s", DpsLog.getName(_element));
	}
}
