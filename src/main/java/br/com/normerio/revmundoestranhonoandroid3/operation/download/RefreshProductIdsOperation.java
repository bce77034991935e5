/*
 * Fetches an article's product ids and stores them on it. It builds a delivery URL from the
 * article's entity id plus "/productIds", requests it through the entitlement helper with the
 * PRODUCT_IDS mime type, and checks the status and content type. It then streams the JSON body,
 * collecting the "productIds" array, and persists the article. The parser is closed in an inner
 * finally and the HTTP response in an outer one, so both are released even when validation or
 * parsing throws.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.download;

import br.com.normerio.revmundoestranhonoandroid3.ViewerExceptionCode;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revmundoestranhonoandroid3.model.Article;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationProgress;
import br.com.normerio.revmundoestranhonoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revmundoestranhonoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revmundoestranhonoandroid3.utils.HttpUtils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Fetches the product ids of an article (GET article/&lt;name&gt;/productIds, PRODUCT_IDS mime type,
 * answer {"productIds": [...]}) and stores them on the article.
 */
public class RefreshProductIdsOperation extends Operation<OperationProgress> {
	@Inject EntitlementHelper _entitlementHelper;
	@Inject SettingsService _settingsService;
	@Inject HttpUtils _httpUtils;
	@Inject JsonFactory _jsonFactory;

	private final Article _article;

	public RefreshProductIdsOperation(Article article) {
		super(true);
		_article = article;
	}

	@Override
	protected void doWork() throws Throwable {
		checkForInterruption();
		String url = _settingsService.createDeliveryUrl(_article.getEntityId() + "/productIds");
		String mimeType = VersionedEntityMimeTypes.PRODUCT_IDS;
		EntitlementHelper.TokenResponse tokenResponse = _entitlementHelper.performMetadataHttpRequest(url, _article, mimeType);
		try {
			// A non-successful status or a wrong content type throws before any parsing. The
			// article keeps whatever product ids it had before, and the exception carries the HTTP
			// status code.
			if (!tokenResponse.response.isSuccessful() || !_httpUtils.isContentTypeValid(tokenResponse.response, mimeType)) {
				throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Bad product ids response for " + _article.getId(),
						null, tokenResponse.requestUrl, tokenResponse.response.code());
			}
			List<String> productIds = new ArrayList<String>();
			JsonParser parser = _jsonFactory.createParser(tokenResponse.response.body().byteStream());
			try {
				// The body must be a JSON object, so a top-level array such as ["a"] is rejected
				// as a bad response.
				if (parser.nextToken() != JsonToken.START_OBJECT) {
					throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Product ids answer is not an object",
							null, tokenResponse.requestUrl, tokenResponse.response.code());
				}
				// The value token is advanced before the field name is compared, so skipChildren
				// acts on that value. It passes over nested objects or arrays of any other field,
				// and over a "productIds" that is not an array.
				while (parser.nextToken() == JsonToken.FIELD_NAME) {
					String field = parser.getCurrentName();
					if (parser.nextToken() == JsonToken.START_ARRAY && "productIds".equals(field)) {
						while (parser.nextToken() != JsonToken.END_ARRAY) {
							// Elements are added in order. For {"x":1,"productIds":["a","b"]} the
							// list becomes [a, b], and a JSON null element adds a null entry.
							productIds.add(parser.getValueAsString());
						}
					} else {
						parser.skipChildren();
					}
				}
			} finally {
				parser.close();
			}
			DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Product ids of %s: %s", _article.getId(), productIds);
			// When no "productIds" field is present, an empty list is stored, replacing the
			// previous ids. A repeated "productIds" field appends to the same list.
			_article.setProductIds(productIds);
			_article.persist();
		} finally {
			// Runs on both success and failure, so the connection is never left open by a throw
			// from validation, parsing or persisting.
			tokenResponse.response.close();
		}
	}

	@Override
	public String getThreadDescription() {
		return "product ids of " + _article.getId();
	}
}
