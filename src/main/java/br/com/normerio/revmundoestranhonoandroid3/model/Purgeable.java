package br.com.normerio.revmundoestranhonoandroid3.model;

/** Something with downloaded content that may be deleted when nothing blocks it. */
public interface Purgeable {
	String getId();
}
