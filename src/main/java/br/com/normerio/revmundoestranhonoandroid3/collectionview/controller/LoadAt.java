package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import java.io.Serializable;

/**
 * Where a collection view loads the first time; travels as the "load_at" extra of the CollectionActivity intent.
 */
public class LoadAt implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum Type {
		/** The current publication's top-level content. */
		LOAD_VIA_TOP_LEVEL_CONTENT
	}

	private final Type _type;
	private final String _id;

	/**
	 * @param type How the element is found.
	 * @param id   The id of the collection element to load (the top-level element's id).
	 */
	public LoadAt(Type type, String id) {
		_type = type;
		_id = id;
	}

	public Type getType() {
		return _type;
	}

	public String getId() {
		return _id;
	}

	@Override
	public String toString() {
		return _type + ":" + _id;
	}
}
