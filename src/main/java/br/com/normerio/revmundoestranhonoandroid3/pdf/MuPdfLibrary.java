package br.com.normerio.revmundoestranhonoandroid3.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.artifex.mupdf.MuPDFCore;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

/**
 * The app's wrapper around the PDF renderer: opens a document, reports its pages and draws one
 * page into a bitmap.
 */
public class MuPdfLibrary {
	@Inject static Context _context;

	private final MuPDFCore _core;

	private MuPdfLibrary(MuPDFCore core) {
		_core = core;
	}

	public static MuPdfLibrary open(File file) throws IOException {
		return new MuPdfLibrary(new MuPDFCore(file.getAbsolutePath()));
	}

	public int getPageCount() {
		return _core.countPages();
	}

	public PointF getPageSize(int page) {
		return _core.getPageSize(page);
	}

	/** Draws a page scaled to the given pixel width. */
	public Bitmap renderPage(int page, int widthPixels) {
		PointF size = _core.getPageSize(page);
		int height = Math.max(1, Math.round(size.y * widthPixels / size.x));
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, widthPixels), height, Bitmap.Config.ARGB_8888);
		_core.drawPage(bitmap, page);
		return bitmap;
	}

	public void close() {
		_core.onDestroy();
	}

	/** Folder for rendered page caches. */
	public static File getCacheDir() {
		File dir = new File(_context.getCacheDir(), "pdf");
		dir.mkdirs();
		return dir;
	}
}
