package br.com.normerio.revmundoestranhonoandroid3.entitlement;

import br.com.normerio.revmundoestranhonoandroid3.ViewerException;
import br.com.normerio.revmundoestranhonoandroid3.ViewerExceptionCode;
import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;
import br.com.normerio.revmundoestranhonoandroid3.signal.PropertyChange;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revmundoestranhonoandroid3.utils.PreferencesService;

import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The user's sign-in and entitlements, kept with the sign-in/entitlement service: the token from sign-in
 * (stored, so sign-in survives a restart), the products the user holds (Entitlement rows) and the offers for
 * products. It is the app's AuthenticationProvider.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {
	private static final String TOKEN_KEY = "auth_token";

	/** Parses the service's answers (see readObject). */
	@Inject static EntityDeliveryServiceParser _parser;

	private final SignalFactory.SignalImpl<PropertyChange<AuthenticationProvider>> _changedSignal;
	private final SettingsService _settingsService;
	private final OkHttpClient _httpClient;
	private final PreferencesService _preferencesService;
	/** Offered price per product id. */
	private final Map<String, String> _offers = new ConcurrentHashMap<String, String>();
	private volatile String _authToken;

	@Inject
	public EntitlementService(SignalFactory signalFactory, SettingsService settingsService, OkHttpClient httpClient,
			PreferencesService preferencesService) {
		_changedSignal = signalFactory.createSignal();
		_settingsService = settingsService;
		_httpClient = httpClient;
		_preferencesService = preferencesService;
		_authToken = preferencesService.getString(TOKEN_KEY);
	}

	@Override
	public boolean isAuthenticated() {
		return _authToken != null;
	}

	@Override
	public boolean isAuthenticationUsingWebView() {
		return false;
	}

	/** Fixed by the settings, so "isAuthenticationEnabled" never changes and is never dispatched. */
	@Override
	public boolean isAuthenticationEnabled() {
		return _settingsService.isAuthenticationEnabled();
	}

	@Override
	public Signal<PropertyChange<AuthenticationProvider>> getChangedSignal() {
		return _changedSignal;
	}

	/**
	 * Signs in at the service. Rejected credentials throw a ViewerException that is not temporary; an
	 * unreachable service or a server error throws a temporary one.
	 */
	@Override
	public boolean authenticate(String authId, String password, String webViewPayload) throws Exception {
		Request request = new Request.Builder()
				.url(_settingsService.getAuthenticationUrl() + "signin")
				.post(new FormBody.Builder().add("authId", authId == null ? "" : authId).add("password", password == null ? "" : password).build())
				.build();
		try (Response response = execute(request)) {
			if (!response.isSuccessful()) {
				DpsLog.w(DpsLogCategory.AUTH, "Sign-in of %s refused: %d", authId, response.code());
				throw new ViewerException(ViewerExceptionCode.AUTHENTICATION_FAILED, "Sign-in refused: " + response.code(), null);
			}
			Object token = readObject(response).get("authToken");
			if (!(token instanceof String)) {
				throw new ViewerException(ViewerExceptionCode.PARSE_ERROR, "Sign-in answer without a token", null);
			}
			DpsLog.i(DpsLogCategory.AUTH, "Signed in: %s", authId);
			setAuthToken((String) token);
			return true;
		}
	}

	/** Drops the token and the stored entitlements (local only). */
	@Override
	public void logout() {
		DpsLog.i(DpsLogCategory.AUTH, "Signed out");
		setAuthToken(null);
	}

	/**
	 * Asks the service which of these products the signed-in user holds and stores the answer (nothing is held
	 * without sign-in).
	 */
	public void refreshEntitlements(Collection<String> productIds) throws IOException, SQLException, ViewerException {
		if (productIds == null || productIds.isEmpty()) {
			return;
		}
		List<?> held = new ArrayList<Object>();
		String token = _authToken;
		if (token != null) {
			Request request = new Request.Builder().url(createUrl("entitlements", productIds)).header("Authorization", "Bearer " + token).build();
			try (Response response = execute(request)) {
				checkResponse(response, "entitlements");
				held = asList(readObject(response).get("entitlements"));
			}
		}
		Dao<Entitlement, String> dao = Entitlement.getDao();
		for (String productId : productIds) {
			if (held.contains(productId)) {
				dao.createOrUpdate(new Entitlement(productId));
			} else {
				dao.deleteById(productId);
			}
		}
		DpsLog.d(DpsLogCategory.ENTITLEMENT, "Entitlements for %s: %s", productIds, held);
	}

	/** Asks the service for the offers of the element's products and keeps them (see getOfferPrice). */
	public void refreshOffers(ContentElement<?> element) throws IOException, ViewerException {
		Collection<String> productIds = element.getProductIds();
		if (productIds == null || productIds.isEmpty()) {
			return;
		}
		try (Response response = execute(new Request.Builder().url(createUrl("offers", productIds)).build())) {
			checkResponse(response, "offers");
			for (Object offer : asList(readObject(response).get("offers"))) {
				if (offer instanceof Map && ((Map<?, ?>) offer).get("productId") instanceof String) {
					Map<?, ?> values = (Map<?, ?>) offer;
					Object price = values.get("price");
					_offers.put((String) values.get("productId"), price instanceof String ? (String) price : "");
				}
			}
		}
	}

	/** The offered price of a product, or null when no offer for it is known. */
	public String getOfferPrice(String productId) {
		return productId == null ? null : _offers.get(productId);
	}

	/** Free content (no product ids) is entitled; protected content needs a product the user holds. */
	public boolean isEntitled(Collection<String> productIds) {
		if (productIds == null || productIds.isEmpty()) {
			return true;
		}
		if (!isAuthenticated()) {
			return false;
		}
		try {
			Dao<Entitlement, String> dao = Entitlement.getDao();
			for (String productId : productIds) {
				if (dao.idExists(productId)) {
					return true;
				}
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.ENTITLEMENT, e, "Could not read the entitlements");
		}
		return false;
	}

	/** Keeps the token; another user's (or no user's) entitlements are dropped before the change is told. */
	private void setAuthToken(String token) {
		boolean wasAuthenticated = _authToken != null;
		if (token == null ? wasAuthenticated : !token.equals(_authToken)) {
			try {
				Entitlement.getDao().deleteBuilder().delete();
			} catch (SQLException e) {
				DpsLog.e(DpsLogCategory.ENTITLEMENT, e, "Could not clear the entitlements");
			}
		}
		_authToken = token;
		_preferencesService.putString(TOKEN_KEY, token);
		if (wasAuthenticated != (token != null)) {
			_changedSignal.dispatch(new PropertyChange<AuthenticationProvider>(this, "isAuthenticated", wasAuthenticated, token != null));
		}
	}

	private HttpUrl createUrl(String operation, Collection<String> productIds) {
		HttpUrl.Builder url = HttpUrl.get(_settingsService.getAuthenticationUrl() + operation).newBuilder();
		for (String productId : productIds) {
			url.addQueryParameter("productId", productId);
		}
		return url.build();
	}

	/** Runs the request; an unreachable service is a temporary failure. */
	private Response execute(Request request) throws ViewerException {
		Response response;
		try {
			response = _httpClient.newCall(request).execute();
		} catch (IOException e) {
			throw new ViewerException(ViewerExceptionCode.NETWORK_ERROR, "Service unreachable: " + request.url(), e, true);
		}
		if (response.code() >= 500) {
			response.close();
			throw new ViewerException(ViewerExceptionCode.NETWORK_ERROR, "Service error " + response.code() + ": " + request.url(), null, true);
		}
		return response;
	}

	private static void checkResponse(Response response, String what) throws ViewerException {
		if (!response.isSuccessful()) {
			throw new ViewerException(ViewerExceptionCode.BAD_RESPONSE, "Invalid " + what + " response: " + response.code(), null);
		}
	}

	private static List<?> asList(Object value) {
		return value instanceof List ? (List<?>) value : new ArrayList<Object>();
	}

	/** The answer's JSON object, as the content service's answers are read. */
	private static Map<?, ?> readObject(Response response) throws IOException {
		Object value;
		try {
			value = _parser.readJson(response.body().byteStream());
		} catch (EntityDeliveryServiceParserException e) {
			throw new IOException(e.getMessage(), e);
		}
		if (!(value instanceof Map)) {
			throw new IOException("JSON object expected");
		}
		return (Map<?, ?>) value;
	}
}
