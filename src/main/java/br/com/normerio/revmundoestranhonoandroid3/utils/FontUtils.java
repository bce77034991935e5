package br.com.normerio.revmundoestranhonoandroid3.utils;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Resolves the font names of chrome style descriptors to typefaces, once per name.
 */
@Singleton
public class FontUtils {

	private final Map<String, Typeface> _typefaces = new HashMap<String, Typeface>();

	@Inject
	public FontUtils() {
	}

	/**
	 * @return The typeface of the font family, or null (keep the default) for a null name.
	 */
	public synchronized Typeface getTypeface(String fontName) {
		if (fontName == null) {
			return null;
		}
		Typeface typeface = _typefaces.get(fontName);
		if (typeface == null) {
			typeface = Typeface.create(fontName, Typeface.NORMAL);
			_typefaces.put(fontName, typeface);
		}
		return typeface;
	}
}
