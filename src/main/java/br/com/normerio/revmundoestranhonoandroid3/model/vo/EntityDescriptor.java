package br.com.normerio.revmundoestranhonoandroid3.model.vo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A content service entity descriptor. The edge auth values come from response headers, the rest
 * from the JSON body. A descriptor without a version describes a shell (only its href is known).
 */
public class EntityDescriptor {
	public String entityType;
	public String entityId;
	public String entityName;
	public String version;
	public String selfHref;
	public String latestVersionHref;
	public String title;
	public Map<String, LinkDescriptor> links = new HashMap<String, LinkDescriptor>();
	/** The JSON object as parsed (members this class has no field for). */
	public Map<String, Object> data = new HashMap<String, Object>();

	public String edgeAuthToken;
	public Long edgeAuthTokenExpiration;
	public String edgeAuthTokenScope;
	public long edgeAuthTokenTimestamp;
	public long edgeAuthTokenDuration;

	/** The href of a single link, or null. */
	public String getLinkHref(String name) {
		LinkDescriptor link = links.get(name);
		return link == null ? null : link.href;
	}

	/** The shell descriptors of a list link, or null. */
	@SuppressWarnings("unchecked")
	public List<EntityDescriptor> getLinkList(String name) {
		LinkDescriptor link = links.get(name);
		return link == null ? null : (List<EntityDescriptor>) link.otherData.get(name);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + entityId + ";version=" + version + "]";
	}
}
