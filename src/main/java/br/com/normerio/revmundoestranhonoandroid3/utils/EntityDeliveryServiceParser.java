/*
 * Turns the content service's JSON into descriptor objects in two steps. First, readJson and
 * readValue build a tree of LinkedHashMap, ArrayList, String, Long, Double and Boolean values.
 * Then toDescriptor chooses the descriptor class from entityType and copies the common fields, the
 * links and the fields specific to each kind. parseDescriptor and parseElementsPage wrap this for
 * one entity and for one page of elements, and createShellDescriptor builds bare descriptors from
 * link hrefs. Input of the wrong shape raises EntityDeliveryServiceParserException, while other
 * stream IOExceptions pass through.
 */
package br.com.normerio.revmundoestranhonoandroid3.utils;

import br.com.normerio.revmundoestranhonoandroid3.model.enums.EntityType;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.CardTemplateDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.DynamicContentDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.LayoutDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.LinkDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.PublicationDescriptor;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Parses the content service's JSON (entity descriptors, element pages) into descriptors, and
 * converts the edge auth expiry of a response into a timestamp and a duration.
 */
@Singleton
public class EntityDeliveryServiceParser {

	@Inject
	JsonFactory _jsonFactory;

	@Inject
	public EntityDeliveryServiceParser() {
	}

	/**
	 * The expiry header is in epoch seconds of the server's clock. The duration is measured against
	 * the server's Date, so the token's validity does not depend on the device clock.
	 */
	public void convertEdgeAuthTokenExpirationToTimestampAndDuration(EntityDescriptor desc, long requestTimestampMillis, long serverDateMillis) {
		// The request time is recorded even when there is no expiry.
		desc.edgeAuthTokenTimestamp = requestTimestampMillis;
		if (desc.edgeAuthTokenExpiration == null) {
			desc.edgeAuthTokenDuration = 0;
			return;
		}
		// A server date of zero or less counts as missing, and the request time stands in for the
		// server's clock.
		long serverNow = serverDateMillis > 0 ? serverDateMillis : requestTimestampMillis;
		// 1000L makes this long arithmetic. For example, an expiry of 1000 seconds with serverNow
		// at 400000 ms gives 1000000 − 400000 = 600000 ms. An expiry already in the past gives 0,
		// not a negative value.
		desc.edgeAuthTokenDuration = Math.max(0, desc.edgeAuthTokenExpiration * 1000L - serverNow);
	}

	/** Reads one entity descriptor. */
	public EntityDescriptor parseDescriptor(InputStream in) throws IOException, EntityDeliveryServiceParserException {
		// asMap rejects a top-level array or scalar before any field is read.
		return toDescriptor(asMap(readJson(in), "descriptor"));
	}

	/** Reads one page of collection elements. */
	public CollectionDescriptor.ElementsPage parseElementsPage(InputStream in) throws IOException, EntityDeliveryServiceParserException {
		Map<String, Object> map = asMap(readJson(in), "elements page");
		CollectionDescriptor.ElementsPage page = new CollectionDescriptor.ElementsPage();
		// Gives 0 when the count is missing or not a number.
		page.totalNumberOfItems = toInt(map.get("totalNumberOfItems"));
		Object elements = map.get("contentElements");
		if (elements instanceof List) {
			// One element without an object shape, a known entityType, an entityId or a version
			// fails the whole page.
			for (Object element : (List<?>) elements) {
				page.contentElements.add(toDescriptor(asMap(element, "content element")));
			}
		}
		Object links = map.get("_links");
		if (links instanceof Map) {
			// The next link may be an object with href or a plain string. Without it, nextHref
			// stays as the page object set it.
			page.nextHref = hrefOf(((Map<?, ?>) links).get("next"));
		}
		return page;
	}

	/** Reads any JSON value: Map, List, String, Number, Boolean or null. */
	public Object readJson(InputStream in) throws IOException, EntityDeliveryServiceParserException {
		JsonParser jp = _jsonFactory.createParser(in);
		try {
			// A null first token means the stream holds no JSON value at all. Only the first value
			// is read, and anything after it is ignored.
			if (jp.nextToken() == null) throw new EntityDeliveryServiceParserException("Empty response");
			return readValue(jp);
		} catch (JsonProcessingException e) {
			// Only Jackson's parse errors are wrapped; other IOExceptions propagate unchanged.
			throw new EntityDeliveryServiceParserException("Malformed JSON: " + e.getOriginalMessage(), e);
		} finally {
			jp.close();
		}
	}

	/**
	 * Expects the parser to be positioned on the first token of a value. It recurses for nested
	 * objects and arrays and leaves the parser on that value's last token.
	 */
	private Object readValue(JsonParser jp) throws IOException {
		JsonToken token = jp.getCurrentToken();
		switch (token) {
			case START_OBJECT:
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				// The loop stops at the first token that is not a field name, which is END_OBJECT
				// for well-formed input.
				while (jp.nextToken() == JsonToken.FIELD_NAME) {
					String name = jp.getCurrentName();
					jp.nextToken();
					// With duplicate keys the later value wins. The LinkedHashMap keeps the key
					// where it first appeared.
					map.put(name, readValue(jp));
				}
				return map;
			case START_ARRAY:
				List<Object> list = new ArrayList<Object>();
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					list.add(readValue(jp));
				}
				return list;
			case VALUE_STRING:
				return jp.getText();
			case VALUE_NUMBER_INT:
				// Every JSON integer becomes a Long and every fraction a Double, so callers test
				// for Number rather than Integer.
				return jp.getLongValue();
			case VALUE_NUMBER_FLOAT:
				return jp.getDoubleValue();
			case VALUE_TRUE:
				return Boolean.TRUE;
			case VALUE_FALSE:
				return Boolean.FALSE;
			default:
				// JSON null and any other token kind map to null.
				return null;
		}
	}

	/** Builds the descriptor of the kind named by the map's "entityType". */
	@SuppressWarnings("unchecked")
	public EntityDescriptor toDescriptor(Map<String, Object> map) throws EntityDeliveryServiceParserException {
		// An unknown or missing entityType makes fromJsonName return null, which is rejected on
		// the next line.
		EntityType type = EntityType.fromJsonName(str(map.get("entityType")));
		if (type == null) throw new EntityDeliveryServiceParserException("Unknown entityType: " + map.get("entityType"));
		EntityDescriptor desc = newDescriptor(type);
		// Keeps the whole raw map, so fields not copied below can still be read later.
		desc.data = map;
		desc.entityType = type.getJsonName();
		desc.entityName = str(map.get("entityName"));
		desc.entityId = str(map.get("entityId"));
		desc.version = str(map.get("version"));
		desc.title = str(map.get("title"));
		// This check runs after the type switch, so the exception message can name the entity.
		if (desc.entityId == null || desc.version == null) {
			throw new EntityDeliveryServiceParserException("Descriptor without entityId or version: " + desc.entityName);
		}
		Object links = map.get("_links");
		if (links instanceof Map) {
			// Each link key gets a LinkDescriptor. A list value becomes shell descriptors stored
			// in otherData under the same key, with hrefs of unknown types dropped. Any other
			// value becomes the link's href.
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) links).entrySet()) {
				LinkDescriptor link = new LinkDescriptor();
				if (entry.getValue() instanceof List) {
					List<EntityDescriptor> targets = new ArrayList<EntityDescriptor>();
					for (Object item : (List<?>) entry.getValue()) {
						EntityDescriptor target = createShellDescriptor(hrefOf(item));
						if (target != null) targets.add(target);
					}
					link.otherData.put(entry.getKey(), targets);
				} else {
					link.href = hrefOf(entry.getValue());
				}
				desc.links.put(entry.getKey(), link);
			}
		}
		// Must follow the link loop, because it reads the links just built.
		desc.selfHref = desc.getLinkHref("self");
		desc.latestVersionHref = desc.getLinkHref("latestVersion");
		if (desc instanceof CollectionDescriptor) {
			CollectionDescriptor cd = (CollectionDescriptor) desc;
			// Only a JSON true counts; the string "true" or a missing field gives false.
			cd.isSearch = Boolean.TRUE.equals(map.get("isSearch"));
			cd.searchKeyword = str(map.get("searchKeyword"));
			cd.readingPosition = str(map.get("readingPosition"));
			cd.openTo = str(map.get("openTo"));
			// Only the item count of the nested elements object is read here; its entries come
			// from separate pages.
			if (map.get("elements") instanceof Map) {
				cd.elements.totalNumberOfItems = toInt(((Map<?, ?>) map.get("elements")).get("totalNumberOfItems"));
			}
			if (map.get("contentVisibilityResponse") instanceof Map) {
				cd.contentVisibilityResponse = new CollectionDescriptor.ContentVisibilityResponse();
				Object visibility = ((Map<?, ?>) map.get("contentVisibilityResponse")).get("contentVisibilityMap");
				// The visibility map is kept as the raw parsed map.
				if (visibility instanceof Map) cd.contentVisibilityResponse.contentVisibilityMap = (Map<String, Object>) visibility;
			}
		} else if (desc instanceof DynamicContentDescriptor) {
			DynamicContentDescriptor dd = (DynamicContentDescriptor) desc;
			dd.accessState = str(map.get("accessState"));
			dd.isFitToScreen = Boolean.TRUE.equals(map.get("isFitToScreen"));
			dd.articleType = str(map.get("articleType"));
			dd.productIds = toStrings(map.get("productIds"));
		} else if (desc instanceof CardTemplateDescriptor) {
			((CardTemplateDescriptor) desc).templateType = str(map.get("templateType"));
		}
		return desc;
	}

	/** The strings of a JSON list (an empty list for anything else). */
	public static List<String> toStrings(Object value) {
		// Null items are skipped, and other values use toString, so a JSON 5 (a Long) becomes "5".
		List<String> result = new ArrayList<String>();
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				if (item != null) result.add(item.toString());
			}
		}
		return result;
	}

	/**
	 * The descriptor of an entity known only by its href ("type/name" plus an optional
	 * ";version=v" and "?query"). Null when the href names no known kind.
	 */
	public static EntityDescriptor createShellDescriptor(String href) {
		// Example: for "T/news;version=3?x=1", where T is a known type's JSON name, the query is
		// cut first, leaving "T/news;version=3". Then version "3" is split off, leaving path
		// "T/news". That gives entityName "news", entityId "T/news" and a selfHref holding the
		// full href.
		if (href == null) return null;
		String path = href;
		// The query is cut first, so a ";version=" inside the query is never taken as the version.
		if (path.indexOf('?') >= 0) path = path.substring(0, path.indexOf('?'));
		String version = null;
		int versionStart = path.indexOf(";version=");
		if (versionStart >= 0) {
			version = path.substring(versionStart + ";version=".length());
			path = path.substring(0, versionStart);
		}
		int slash = path.indexOf('/');
		// slash > 0 requires a non-empty type before the first slash. A leading slash or no slash
		// gives null.
		EntityType type = slash > 0 ? EntityType.fromJsonName(path.substring(0, slash)) : null;
		if (type == null) return null;
		EntityDescriptor desc = newDescriptor(type);
		desc.entityType = type.getJsonName();
		// Everything after the first slash, including further slashes, becomes the name.
		desc.entityName = path.substring(slash + 1);
		desc.entityId = path;
		// "T/x;version=" yields a null version rather than an empty string.
		desc.version = version == null || version.isEmpty() ? null : version;
		desc.selfHref = href;
		return desc;
	}

	/**
	 * ARTICLE and DYNAMIC_BANNER share DynamicContentDescriptor, and any other type gets a plain
	 * EntityDescriptor. toDescriptor fills kind-specific fields only for the dedicated subclasses.
	 */
	private static EntityDescriptor newDescriptor(EntityType type) {
		switch (type) {
			case PUBLICATION: return new PublicationDescriptor();
			case COLLECTION: return new CollectionDescriptor();
			case LAYOUT: return new LayoutDescriptor();
			case CARD_TEMPLATE: return new CardTemplateDescriptor();
			case ARTICLE:
			case DYNAMIC_BANNER: return new DynamicContentDescriptor();
			default: return new EntityDescriptor();
		}
	}

	/**
	 * The unchecked cast relies on readValue only ever building maps with String keys.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> asMap(Object value, String what) throws EntityDeliveryServiceParserException {
		if (!(value instanceof Map)) throw new EntityDeliveryServiceParserException("Expected a JSON object for the " + what);
		return (Map<String, Object>) value;
	}

	private static String hrefOf(Object link) {
		// Accepts either a link object {"href": …} or a bare value.
		return link instanceof Map ? str(((Map<?, ?>) link).get("href")) : str(link);
	}

	private static String str(Object value) {
		return value == null ? null : value.toString();
	}

	private static int toInt(Object value) {
		// Missing or non-numeric values give 0. A Double is truncated, so 2.9 gives 2, and a Long
		// outside the int range wraps.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
}
