package br.com.normerio.revmundoestranhonoandroid3.model.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionDescriptor extends EntityDescriptor {
	public Elements elements = new Elements();
	public ContentVisibilityResponse contentVisibilityResponse;
	public boolean isSearch;
	public String searchKeyword;
	public String readingPosition;
	public String openTo;
	/** The first page of elements, fetched with the descriptor (null until fetched). */
	public ElementsPage firstPage;

	public static class Elements {
		public Integer totalNumberOfItems = 0;
	}

	public static class ContentVisibilityResponse {
		public Map<String, Object> contentVisibilityMap;
	}

	/** One page of a collection's elements (the answer of its "contentElements" link). */
	public static class ElementsPage {
		public int totalNumberOfItems;
		public List<EntityDescriptor> contentElements = new ArrayList<EntityDescriptor>();
		/** The href of the following page, null on the last page. */
		public String nextHref;
	}
}
