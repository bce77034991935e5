/*
 * Layout descriptor; adds nothing to the fields of EntityDescriptor.
 */
package br.com.normerio.revmundoestranhonoandroid3.model.vo;

public class LayoutDescriptor extends EntityDescriptor {
}
