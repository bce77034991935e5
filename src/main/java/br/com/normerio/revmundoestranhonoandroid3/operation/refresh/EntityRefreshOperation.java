/*
 * Fetches an entity's descriptor from the delivery service and applies it either to the existing
 * entity or to a new entity linked as the latest version. doWork builds the URL, makes the request
 * through EntitlementHelper, validates the response and parses the body. It copies edge-auth
 * headers onto the descriptor and calls the processDependencies hook, which subclasses override to
 * refresh related content. Only after that hook does it choose between updating in place and
 * creating a new version. Every injected field must be set by the members adapter before doWork
 * runs.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.refresh;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.ViewerExceptionCode;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revmundoestranhonoandroid3.logging.LoggingService;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.Entity;
import br.com.normerio.revmundoestranhonoandroid3.model.Publication;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.DynamicContentDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revmundoestranhonoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revmundoestranhonoandroid3.utils.HttpUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.PerformanceLogger;

import javax.inject.Inject;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The base refresh behavior: this accesses the network, loads
 * the descriptor of the entity, then calls processDependencies
 * to handle any required dependencies. Once done, the entity is
 * either updated with the new descriptor or a new entity is created
 * and set as the latest version of the unversioned reference.
 */
public class EntityRefreshOperation extends Operation<OperationProgress> {

    @Inject
    HttpUtils _httpUtils;

    @Inject
    SettingsService _settingsService;

    @Inject
    EntityFactory _entityFactory;

    @Inject
    LoggingService _loggingService;

    @Inject
    EntitlementHelper _entitlementHelper;

    @Inject
    VersionedEntityMimeTypes _versionedMimeTypes;

    @Inject
    EntityDeliveryServiceParser _entityParser;

    /**
     * The entity being refreshed. Its type selects the href, performance tag and versioning path.
     */
    private final Entity _entity;

    public EntityRefreshOperation(Entity entity) {
        super(true);
        _entity = entity;
    }

    @Override
    protected void doWork() throws Throwable {

        DpsLog.i (DpsLogCategory.PERFORMANCE, "Refresh Started: %s", DpsLog.getName(_entity));
        DpsLog.i (DpsLogCategory.CONTENT_UPDATE, "Refresh Started: %s", DpsLog.getName(_entity));
        // Publications and other entities are timed under separate performance categories. The key
        // combines the entity id and the id, so the start and end calls pair only when both
        // strings match.
        if (MainApplication.isPerformance()){
            if (_entity instanceof Publication) {
                PerformanceLogger.startTimeStamp("PUBLICATION", "Publication Request" + PerformanceLogger.ENTITY_ID + _entity.getEntityId() + _entity.getId());
            } else {
                PerformanceLogger.startTimeStamp("ENTITY_REQUEST", "Entity Request" + PerformanceLogger.ENTITY_ID + _entity.getEntityId() + _entity.getId());
            }
        }
        String href = _entity.getSelfHref();

        // if this is a collection, then we want to call latest
        String latest = _entity.getLatestVersionHref();
        // A collection with a latest-version href is fetched from that href instead of its self
        // href. Other entities, and collections whose latest href is null, always use the self
        // href.
        if (_entity instanceof Collection && latest != null) {
            href = latest;
        }

        // Captured before the request so the edge-auth expiration can later be turned into a
        // timestamp and duration relative to when the request was sent.
        long requestTimestampMillis = System.currentTimeMillis ();
        final String url = _settingsService.createDeliveryUrl(href);
        String mimeType = _versionedMimeTypes.getMimeType (_entity);

        EntitlementHelper.TokenResponse tokenResponse = _entitlementHelper.performMetadataHttpRequest(url, _entity, mimeType);

        DpsLog.i (DpsLogCategory.PERFORMANCE, "Refresh Response: %s", DpsLog.getName(_entity));
        DpsLog.i (DpsLogCategory.CONTENT_UPDATE, "Refresh Response: %s", DpsLog.getName(_entity));
        if (MainApplication.isPerformance()){
            if (_entity instanceof Publication) {
                PerformanceLogger.endTimeStamp ("PUBLICATION", "Publication Request" + PerformanceLogger.ENTITY_ID + _entity.getEntityId() + _entity.getId());
            } else {
                PerformanceLogger.endTimeStamp ("ENTITY_REQUEST", "Entity Request" + PerformanceLogger.ENTITY_ID + _entity.getEntityId() + _entity.getId());
            }
        }

        ResponseBody body = tokenResponse.response.body();
        try {

            // A non-success status, or a content type that does not match the mime type requested
            // for this entity, is logged and thrown as a DistributionException before the body is
            // parsed.
            if (!tokenResponse.response.isSuccessful() || !_httpUtils.isContentTypeValid(tokenResponse.response, mimeType)) {
                throw createDistributionException (tokenResponse.requestUrl, tokenResponse.response);
            } else {
                EntityDescriptor desc = _entity.jsonToDescriptor(body.byteStream());

                DpsLog.i (DpsLogCategory.PERFORMANCE, "Refresh Done Parsing: %s", DpsLog.getName(_entity));
                DpsLog.i (DpsLogCategory.CONTENT_UPDATE, "Refresh Parsed: %s", DpsLog.getName(_entity));

                // When parsing yields null, nothing is updated and no error is raised. The refresh
                // still reaches its done logs.
                if (desc != null) {
                    desc.edgeAuthToken = tokenResponse.response.header("x-dps-edgeauth-token");
                    desc.edgeAuthTokenExpiration = Long.valueOf(tokenResponse.response.header("x-dps-edgeauth-expires-at"));
                    desc.edgeAuthTokenScope = tokenResponse.response.header("x-dps-edgeauth-scope");
                    // Uses the request timestamp and the server Date header in milliseconds to
                    // derive the token's timestamp and duration on the descriptor.
                    _entityParser.convertEdgeAuthTokenExpirationToTimestampAndDuration(
                            desc,
                            requestTimestampMillis,
                            _httpUtils.getMillisecondsFromDateHeader (tokenResponse.response));

                    // Runs before the same-or-new decision, so a subclass can both change the
                    // descriptor that gets applied and abort the refresh by throwing.
                    processDependencies(desc);

                    // a new entity is created only if the descriptor differs from
                    // the entity and the entity is not a search collection
                    if (!_entity.isSame(desc) &&
                            !(_entity instanceof Collection && ((Collection) _entity).isSearch())) {

                        // Dynamic content descriptors are never turned into new entity versions. A
                        // changed one is reported as a bad response.
                        if (desc instanceof DynamicContentDescriptor) {
                            throw createDistributionException (tokenResponse.requestUrl, tokenResponse.response);
                        }

                        Entity newEntity = _entityFactory.getOrCreateEntity(desc);
                        newEntity.persist ();

                        UnversionedReference<Entity> reference;
                        // The unversioned reference is looked up by the old entity's entity id,
                        // not the new entity's.
                        reference = (UnversionedReference<Entity>) UnversionedReference.getDao().queryForId(_entity.getEntityId());

                        // A reference is created only when none exists and the new entity is
                        // unversioned. If none exists and the entity is versioned, no reference is
                        // set as latest.
                        if (reference == null && !newEntity.isVersioned()) {
                            reference = _entityFactory.getOrCreateUnversionedReference(_entity.getEntityId(), _entity);
                        }

                        if (reference != null) {
                            reference.setLatest(newEntity);
                        }

                    } else {
                        // Reached when the descriptor matches the entity, or when the entity is a
                        // search collection, so search collections are always updated in place.
                        _entity.updateWith (_key, this, desc, false);
                        _entity.persist ();
                    }
                }
            }
        } finally {
            // The body is closed in every path, including the exception throws above, to release
            // the HTTP connection.
            if (body != null) {
                body.close();
            }
        }

        DpsLog.i (DpsLogCategory.PERFORMANCE, "Refresh Done: %s", DpsLog.getName(_entity));
        DpsLog.i (DpsLogCategory.CONTENT_UPDATE, "Refresh Done: %s", DpsLog.getName(_entity));

    }

    /**
     * Logs an UpdateError client event carrying the status code and the response text, then
     * returns the exception for the caller to throw. Creating the exception therefore always sends
     * a log event.
     */
    private DistributionException createDistributionException(String requestUrl, Response response) {
        final String errorMessage = "Invalid EDS response: " + response.toString ();

        LoggingService.ClientEventPayload clientEventPayload = new LoggingService.ClientEventPayload();
        clientEventPayload.httpStatusCode = Integer.toString(response.code());
        clientEventPayload.message = errorMessage;

        _loggingService.createLogBuilder()
                .setEntityId (_entity.getId())
                .setClientEvent(LoggingService.ClientEvent.UpdateError)
                .setClientEventErrorType(LoggingService.ClientEventErrorType.unexpectedResponse)
                .setPayload (clientEventPayload)
                .send ();

        return new DistributionException(ViewerExceptionCode.BAD_RESPONSE, errorMessage, null, requestUrl, response.code ());
    }

    /**
     * Default hook does nothing, so a plain entity refresh applies the descriptor without touching
     * any related content.
     */
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable {
        // subclass can override, this is called for the root entity, subclass
        // can operate on it to create 'dependencies'
    }

    @Override
    public String getThreadDescription() {
        return _entity.toString();
    }

}
