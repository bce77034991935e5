package br.com.normerio.revmundoestranhonoandroid3.articlemodel;

/**
 * Base of an article's overlays. Equal by id when the parser gave one, so a view-model cache keyed
 * by overlay survives a re-parse of the article.
 */
public abstract class Overlay {
	public final String id;

	protected Overlay(String id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		if (id == null || o == null || o.getClass() != getClass()) return this == o;
		return id.equals(((Overlay) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}
}
