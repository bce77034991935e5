package br.com.normerio.revmundoestranhonoandroid3.model.vo;

import java.util.ArrayList;
import java.util.List;

/** Descriptor of an article or a dynamic banner. */
public class DynamicContentDescriptor extends EntityDescriptor {
	public String accessState;
	public List<String> productIds = new ArrayList<String>();
	public boolean isFitToScreen;
	public String articleType;
}
