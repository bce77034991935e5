/*
 * Decides whether a shared resource needs an automatic update and stores that decision as the
 * reference's try-auto-update flag. When the reference already says to try an update, nothing is
 * done. A latest copy with no last-modified value is flagged straight away, and one with no
 * latest-version link is left unchanged. Otherwise a conditional request with If-Modified-Since is
 * sent for the resource and its parent collection: 200 sets the flag, 304 clears it, and any other
 * status throws. The response body is closed whatever the outcome.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.update;

import br.com.normerio.revmundoestranhonoandroid3.ViewerExceptionCode;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.exceptions.DistributionException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class SharedResourceUpdateCheckOperation extends Operation {
	@Inject SettingsService _settingsService;
	@Inject EntitlementHelper _entitlementHelper;
	
    private final UnversionedReference<SharedResource> _reference;
    private final Collection _parentCollection;

    public SharedResourceUpdateCheckOperation(final UnversionedReference<SharedResource> reference, final Collection parentCollection)
    {
        super(true);
        _reference = reference;
        _parentCollection = parentCollection;
    }

    @Override
    public void doWork() throws IOException, DistributionException, SQLException
    {

        // When an auto-update is already wanted, no request is made, so a pending update is not
        // checked again.
        if (!_reference.shouldTryAutoUpdate())
	        {
	        	SharedResource latest = _reference.getLatest();
	            
	        	final String lastModified = latest.getLastModified();

	        	// Without a stored modified date there is nothing to send in If-Modified-Since, so
	        	// an update is assumed and saved right away.
	        	if (lastModified == null)
	        	{
	                DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Shared resource is missing a last modified date. Needs update. %s", _reference.getEntityId());
	                _reference.setTryAutoUpdate(true);
	                _reference.persist();
	            }
	            else
	            {
		            final String latestVersionHref = latest.getLatestVersionHref();
					
		            if (latestVersionHref == null)
		            {
		                // Legacy entity that is missing latest link.
		                DpsLog.v(DpsLogCategory.SHARED_RESOURCE, "Shared resource is a legacy type that is missing a latest link. No update necessary. %s", _reference.getEntityId());
		            }
		            else
		            {
		                String updateUrl = _settingsService.createDeliveryUrl(latestVersionHref);
		
		                EntitlementHelper.TokenResponse tokenResponse;
		
		                Map<String,String> additionalHeaders = new HashMap<>();
		                
		                // The stored value is sent unchanged; under HTTP conditional request rules
		                // the server answers 304 when its copy is not newer, and 200 with content
		                // when it is.
		                additionalHeaders.put("If-Modified-Since", lastModified);
		
		                // The parent collection is passed along with the resource to the request
		                // helper.
		                tokenResponse = _entitlementHelper.performBasicHttpRequest(updateUrl, latest, _parentCollection, additionalHeaders);
		
		                try
		                {
			                int statusCode = tokenResponse.response.code();
		
			                if (statusCode == HttpURLConnection.HTTP_OK)
			                {
			                    DpsLog.v(DpsLogCategory.SHARED_RESOURCE, "Old version's modified date is %s. Update is available for %s", lastModified, latest.getSelfHref());
			                    // A 200 means the server's copy changed after lastModified, so an
			                    // update is flagged.
			                    _reference.setTryAutoUpdate(true);
			                }
			                else if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED)
			                {
			                    DpsLog.v(DpsLogCategory.SHARED_RESOURCE, "Most recent version's modified date is %s. Update is not available for %s", lastModified, latest.getSelfHref());
			                    // A 304 means the stored copy is current, so the flag is cleared.
			                    _reference.setTryAutoUpdate(false);
			                }
			                else
			                {
			                    // Thrown before persist, so for any other status nothing is saved.
			                    throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Invalid response", null, tokenResponse.requestUrl, statusCode);
			                }
		
			                // Reached only after a 200 or a 304.
			                _reference.persist();
		                }
		                finally
		                {
		                	// Closed in finally, so the response is released on the throwing path
		                	// as well.
		                	final ResponseBody body = tokenResponse.response.body();
		                	
		                	if (body != null)
		                		body.close();
		                }
		            }
	            }
	        }
    }
}
