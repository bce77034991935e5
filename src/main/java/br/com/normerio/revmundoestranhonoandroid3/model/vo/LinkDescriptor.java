package br.com.normerio.revmundoestranhonoandroid3.model.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * One member of a descriptor's "_links". A single link has an href; a list of links (e.g.
 * "cardTemplates") keeps the shell descriptors of its targets in otherData under the link's name.
 */
public class LinkDescriptor {
	public String href;
	public Map<String, Object> otherData = new HashMap<String, Object>();
}
