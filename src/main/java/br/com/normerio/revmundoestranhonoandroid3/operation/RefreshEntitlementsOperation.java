/*
 * Refreshes entitlements for one content element, but only when that element is not yet entitled.
 * Both services arrive by field injection, so injection must be done before doWork runs. A failure
 * is reported to the logging service as an entitlement update error before it is rethrown.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revmundoestranhonoandroid3.logging.LoggingService;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;

import javax.inject.Inject;

public class RefreshEntitlementsOperation extends Operation<OperationProgress> {

    @Inject
    EntitlementService _entitlementService;

    @Inject
    LoggingService _loggingService;

    private final ContentElement<?> _element;

    public RefreshEntitlementsOperation(final ContentElement<?> element) {
        super(true);
        _element = element;
    }

    @Override
    protected void doWork() throws Throwable {
        DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Entitlements: %s", DpsLog.getName(_element));
        try {
            // An element that is already entitled skips the refresh but still reaches the "Done"
            // log line.
            if (!_element.isEntitled()) {
                _entitlementService.refreshEntitlements(_element.getProductIds());
            }
        } catch (final Exception e) {
            _loggingService.createLogBuilder()
                    .setEntityId(_element.getId())
                    .setClientEvent(LoggingService.ClientEvent.EntitlementUpdateError)
                    .setMessage("Error updating entitlements")
                    .send();
            // Rethrowing passes the same exception on to whatever called doWork. Only Exception
            // subclasses are caught, so an Error skips both the log event and the "Done" line.
            throw e;
        }
        DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Entitlements Done: %s", DpsLog.getName(_element));
    }
}
