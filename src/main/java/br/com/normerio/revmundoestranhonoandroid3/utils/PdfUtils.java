package br.com.normerio.revmundoestranhonoandroid3.utils;

import android.content.Context;

import javax.inject.Inject;

/**
 * Sizing helpers for PDF pages.
 */
public final class PdfUtils {
	@Inject static Context _context;

	private PdfUtils() {
	}

	/** Pixels per PDF point (1/72 inch) on this screen. */
	public static float getPixelsPerPoint() {
		return _context.getResources().getDisplayMetrics().densityDpi / 72f;
	}

	/** Scale that fits a page of the given width (points) into a view of the given width (pixels). */
	public static float getFitWidthScale(float pageWidthPoints, int viewWidthPixels) {
		return pageWidthPoints <= 0 ? getPixelsPerPoint() : viewWidthPixels / pageWidthPoints;
	}
}
