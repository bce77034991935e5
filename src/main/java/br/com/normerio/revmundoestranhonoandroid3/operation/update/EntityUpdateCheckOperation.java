/*
 * Checks a versioned entity for a newer version and records the result on its unversioned
 * reference. doWork asks getLatestVersion for the latest descriptor from the delivery service. If
 * the descriptor is the same version, only the edge auth token is refreshed on the current entity.
 * If it is neither the same nor similar, a new entity is created, persisted and set as the
 * reference's latest; processDependencies runs first when the factory does not yet hold that
 * entity. The reference is then marked update-completed and persisted, unless an exception escapes
 * first. Subclasses override processDependencies to prepare what a new version needs before it is
 * built.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.update;

import br.com.normerio.revmundoestranhonoandroid3.ViewerExceptionCode;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EdgeAuthToken;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revmundoestranhonoandroid3.model.Entity;
import br.com.normerio.revmundoestranhonoandroid3.model.enums.EntityType;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revmundoestranhonoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revmundoestranhonoandroid3.utils.HttpUtils;

import com.google.common.base.Strings;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class EntityUpdateCheckOperation<T extends Entity> extends Operation<OperationProgress> {

	@Inject HttpUtils _httpUtils;
	@Inject SettingsService _settingsService;
	@Inject EntityFactory _entityFactory;
	@Inject VersionedEntityMimeTypes _versionedMimeTypes;
	@Inject EntitlementHelper _entitlementHelper;
	@Inject EntityDeliveryServiceParser _entityParser;

	private UnversionedReference<T> _reference;

	/**
	 * The injected fields are not yet filled when the constructor runs, so only the reference is
	 * used here; it must be non-null and have a current entity for the log call.
	 */
	public EntityUpdateCheckOperation(UnversionedReference<T> reference) {
		super(true);
		_reference = reference;
			
		DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Update Initialized: %s", DpsLog.getName(_reference.getCurrent()));
	}

	@Override
	protected void doWork() throws Throwable {
		// This captured entity stays the one compared and logged, even after setLatest repoints
		// the reference.
		T current = _reference.getCurrent();
		
		DpsLog.i(DpsLogCategory.PERFORMANCE, "Update Requested: %s", DpsLog.getName(current));
		DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Update Requested: %s", DpsLog.getName(current));
		
		final EntityDescriptor desc = getLatestVersion();
		
		DpsLog.i(DpsLogCategory.PERFORMANCE, "Update Response: %s", DpsLog.getName(current));
		DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Update Response: %s", DpsLog.getName(current));

		if (desc != null) {
			// Same version: the token, timestamp, duration and scope from the response replace the
			// entity's edge auth token, and the entity is saved in the background without creating
			// anything new.
			if (current.isSame(desc)) {
				current.setEdgeAuthToken(new EdgeAuthToken(desc.edgeAuthToken, desc.edgeAuthTokenTimestamp, desc.edgeAuthTokenDuration, desc.edgeAuthTokenScope));					
				
				current.backgroundPersist();

			} else if (!current.isSimilar(desc)) {
				// Dependencies are processed only when the factory holds no entity for this
				// descriptor, so an already known version skips that work.
				if (!_entityFactory.hasEntity(desc))
					processDependencies(desc);
				
				// The unchecked cast relies on the factory returning an entity of type T for a
				// descriptor produced by T's own jsonToDescriptor.
				final T entity = (T) _entityFactory.getOrCreateEntity(desc);
				entity.persist();
				
				// The new entity is stored before the reference is pointed at it.
				_reference.setLatest(entity);
			}
		}

		// Reached in the same-version, similar and new-version cases; an exception from the
		// request or from processDependencies skips it, leaving the update not marked completed.
		_reference.setUpdateCompleted();
		_reference.persist();
			
		DpsLog.i(DpsLogCategory.PERFORMANCE, "Update Done: %s", DpsLog.getName(current));
		DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Update Done: %s", DpsLog.getName(current));
	}
	
	/**
	 * Builds the request URL, performs the metadata request with the entity's versioned MIME type,
	 * and parses the body into a descriptor that carries the edge auth headers. On the paths shown
	 * it either returns a descriptor or throws.
	 */
	protected EntityDescriptor getLatestVersion() throws IOException, EntityDeliveryServiceParserException, DistributionException {
		
		String updateUrl = _reference.getCurrent().getLatestVersionHref();
		
		// When the entity has no latest-version link, the URL is built from its entity type, its
		// name and the configured segment name.
		if (Strings.isNullOrEmpty(updateUrl)) {
			updateUrl = _httpUtils.createGetEntityHref(EntityType.parse(_reference.getCurrent()), _reference.getCurrent().getName(), _settingsService.getSegmentName());
		}

		// Taken before the request, so the token's expiry can be turned into a timestamp and
		// duration relative to when the request was sent, together with the response's Date
		// header.
		final long requestTimestampMillis = System.currentTimeMillis();

		String url = _settingsService.createDeliveryUrl(updateUrl);
		String mimeType = _versionedMimeTypes.getMimeType(_reference.getCurrent());

		final EntitlementHelper.TokenResponse response = _entitlementHelper.performMetadataHttpRequest(url, _reference.getCurrent(), mimeType);

		EntityDescriptor newDescriptor;

		final ResponseBody body = response.response.body();
		
		try
		{

			// A success status alone is not enough: the content type must also match the requested
			// MIME type, otherwise the body is not parsed.
			if (response.response.isSuccessful() && _httpUtils.isContentTypeValid(response.response, mimeType))
			{
				newDescriptor = _reference.getCurrent().jsonToDescriptor(body.byteStream());
				newDescriptor.edgeAuthToken = response.response.header("x-dps-edgeauth-token");
				// Long.valueOf throws NumberFormatException when the expires-at header is missing
				// or not a number; the finally block still closes the body.
				newDescriptor.edgeAuthTokenExpiration = Long.valueOf(response.response.header("x-dps-edgeauth-expires-at"));
				newDescriptor.edgeAuthTokenScope = response.response.header("x-dps-edgeauth-scope");
				
				_entityParser.convertEdgeAuthTokenExpirationToTimestampAndDuration(newDescriptor, requestTimestampMillis, _httpUtils.getMillisecondsFromDateHeader(response.response));
			}
			else
			{
				// The request URL and HTTP status code travel with the exception to the caller.
				throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Invalid EDS response", null, response.requestUrl, response.response.code());
			}
		}
		finally
		{
			// The body is closed on the success path and on the throwing path.
			if (body != null)
				body.close();
		}

		return newDescriptor;
	}
	
	/**
	 * Has no default work; it is called only for a descriptor the factory does not hold yet, and
	 * only before the new entity is created.
	 */
	protected void processDependencies(EntityDescriptor newDesc) throws Throwable {}
	
	@Override
	public String getThreadDescription() {
		// Labels the worker thread with the reference's string form.
		return _reference.toString();
	}
}
