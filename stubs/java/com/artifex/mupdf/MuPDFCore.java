/*
 * Stand-in for the native PDF renderer (MuPDF core) that pdf.MuPdfLibrary wraps; the native
 * library cannot be had here. It reads page count and page sizes from the PDF text and draws
 * every page as a blank white page.
 */
package com.artifex.mupdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");
	private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
	private final List<PointF> _pageSizes = new ArrayList<PointF>();

	public MuPDFCore(String path) throws IOException {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		try {
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) break;
				read += n;
			}
		} finally {
			in.close();
		}
		String text = new String(data, "ISO-8859-1");
		if (!text.startsWith("%PDF")) throw new IOException("Not a PDF file: " + path);
		Matcher box = MEDIA_BOX.matcher(text);
		PointF size = box.find() ? new PointF(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)),
				Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2))) : new PointF(612, 792);
		Matcher page = PAGE.matcher(text);
		while (page.find()) _pageSizes.add(size);
	}

	public int countPages() {
		return _pageSizes.size();
	}

	public PointF getPageSize(int page) {
		return _pageSizes.get(page);
	}

	public void drawPage(Bitmap bitmap, int page) {
		if (page < 0 || page >= _pageSizes.size()) throw new IndexOutOfBoundsException("page " + page);
		bitmap.eraseColor(Color.WHITE);
	}

	public void onDestroy() {
		_pageSizes.clear();
	}
}
