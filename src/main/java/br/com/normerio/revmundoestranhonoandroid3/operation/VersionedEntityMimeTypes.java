/*
 * Maps a model entity to the versioned media-type string used for it. getMimeType tests the entity
 * against a fixed chain of model classes and returns the matching static constant, using isSearch
 * to choose between two constants for collections. An entity of any other type is logged as an
 * error and yields null. The constants are public and static, so other code can read them without
 * an instance.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.Article;
import br.com.normerio.revmundoestranhonoandroid3.model.Banner;
import br.com.normerio.revmundoestranhonoandroid3.model.CardTemplate;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicBanner;
import br.com.normerio.revmundoestranhonoandroid3.model.Entity;
import br.com.normerio.revmundoestranhonoandroid3.model.Layout;
import br.com.normerio.revmundoestranhonoandroid3.model.Publication;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * <p>Manages mime types for {@link Entity}</p>
 */
@Singleton
public class VersionedEntityMimeTypes {

	/**
	 * Each value is a JSON media type with a version parameter after the semicolon. For example,
	 * VIEW and ARTICLE carry version 2, while PUBLICATION carries version 1.
	 */
	public static String PUBLICATION = "application/vnd.adobe.publication+json; version=1";
	public static String VIEW = "application/vnd.adobe.view+json; version=2";
	public static String VIEW_ELEMENTS = "application/vnd.adobe.viewelements+json; version=2";
	public static String LAYOUT = "application/vnd.adobe.layout+json; version=1";
	public static String ARTICLE = "application/vnd.adobe.article+json; version=2";
    public static String PRODUCT_IDS = "application/vnd.adobe.productids+json; version=1";
	public static String BANNER = "application/vnd.adobe.banner+json; version=1";
	public static String DYNAMIC_BANNER = "application/vnd.adobe.dynamicbanner+json; version=1";
	public static String CARD_TEMPLATE = "application/vnd.adobe.cardtemplate+json; version=1";
	public static String SEARCH = "application/vnd.adobe.search+json; version=2";
	public static String SEARCH_ELEMENTS = "application/vnd.adobe.searchelements+json; version=2";

	@Inject
	public VersionedEntityMimeTypes() {
	}

	/**
	 * Get mime type for given entity
	 *
	 * @param entity Entity to get mime type
	 * @return Mime type
	 */
	public String getMimeType(final Entity entity) {
		String mimeType = null;

		// The first matching instanceof wins, so if one model class extends another, the order of
		// these checks decides the result.
		if (entity instanceof Publication) {
			mimeType = PUBLICATION;
		} else if (entity instanceof Collection) {
			// Example: a Collection whose isSearch() returns true yields SEARCH, and any other
			// Collection yields VIEW.
			if (((Collection) entity).isSearch()) {
				mimeType = SEARCH;
			} else {
				mimeType = VIEW;
			}
		} else if (entity instanceof Layout) {
			mimeType = LAYOUT;
		} else if (entity instanceof Article) {
			mimeType = ARTICLE;
		} else if (entity instanceof Banner) {
			mimeType = BANNER;
		} else if (entity instanceof DynamicBanner) {
			mimeType = DYNAMIC_BANNER;
		} else if (entity instanceof CardTemplate) {
			mimeType = CARD_TEMPLATE;
		} else {
			// A null entity fails every instanceof test and ends up here. The ternary logs null
			// instead of calling getClass on it, and the method then returns null.
			DpsLog.e(DpsLogCategory.MODEL, "Entity mimetype not found: %s", entity == null ? null : entity.getClass().getSimpleName());
		}

		return mimeType;
	}
}
