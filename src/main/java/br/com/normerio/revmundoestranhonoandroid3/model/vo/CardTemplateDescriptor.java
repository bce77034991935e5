/*
 * Entity descriptor adding only a card template's templateType string.
 */
package br.com.normerio.revmundoestranhonoandroid3.model.vo;

public class CardTemplateDescriptor extends EntityDescriptor {
	public String templateType;
}
