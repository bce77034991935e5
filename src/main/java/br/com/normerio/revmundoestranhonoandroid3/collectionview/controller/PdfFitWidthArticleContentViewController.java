/*
 * Draws a PDF article's pages on the background executor and shows them in a vertical column
 * inside a scroll view. One background task opens the file, walks the pages in order and draws
 * each as a bitmap at the width getPageWidthPixels returns. It then posts each bitmap to the UI
 * thread, where a new ImageView is appended to _pages and onPageShown runs. The volatile
 * _destroyed flag, set by onDestroy, stops the page loop and makes pending posts drop their
 * bitmap. Subclasses can change the drawing width and react to each shown page.
 */
package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.analytics.ArticleEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.CollectionEvents;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revmundoestranhonoandroid3.content.ScrollView2D;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.pdf.MuPdfLibrary;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.utils.PdfUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory;

import javax.inject.Inject;

/**
 * Shows a PDF article's pages one below the other, each scaled to the width of the screen, in a ScrollView2D.
 * Pages are drawn in the background through MuPdfLibrary.
 */
public class PdfFitWidthArticleContentViewController extends AbstractArticleContentViewController {
	@Inject ViewFactory _viewFactory;
	@Inject BackgroundExecutor _executor;
	@Inject ThreadUtils _threadUtils;

	private final ScrollView2D _scrollView;
	protected final LinearLayout _pages;
	/**
	 * Written by onDestroy on the UI thread and read by the background loop and the posted
	 * runnables; volatile makes the loop see the change between pages.
	 */
	private volatile boolean _destroyed;

	public PdfFitWidthArticleContentViewController(CollectionContext collectionContext, DynamicContentContext contentContext, int absoluteDistance,
			SignalFactory signalFactory, CollectionEvents collectionEvents, ArticleEvents articleEvents) {
		super(collectionContext, contentContext, absoluteDistance, signalFactory, collectionEvents, articleEvents);
		MainApplication.getApplication().getApplicationGraph().inject(this);
		_scrollView = _viewFactory.createScrollView(collectionContext.getActivity());
		_pages = new LinearLayout(collectionContext.getActivity());
		_pages.setOrientation(LinearLayout.VERTICAL);
		// WRAP_CONTENT lets the column grow as pages are appended, so the scroll view can scroll
		// over all of them.
		_scrollView.addView(_pages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Rendering starts from the constructor, which is why injection runs first: the background
		// task needs _executor and _threadUtils.
		renderPages();
	}

	@Override
	public View getView() {
		return _scrollView;
	}

	/** The pixel width a page is drawn at: the screen's width. */
	protected int getPageWidthPixels(PointF pageSize) {
		// Every page gets the display's pixel width whatever its own size; for example, a
		// 1080-pixel-wide screen gives 1080 for each page.
		return _collectionContext.getActivity().getResources().getDisplayMetrics().widthPixels;
	}

	/** A page's bitmap is shown (UI thread). */
	protected void onPageShown(int page, ImageView view) {
	}

	private void renderPages() {
		_executor.execute(new Runnable() {
			@Override
			public void run() {
				MuPdfLibrary pdf = null;
				try {
					pdf = MuPdfLibrary.open(getIndexFile());
					// _destroyed is checked before each page, so after onDestroy at most the page
					// already being drawn is finished.
					for (int page = 0; page < pdf.getPageCount() && !_destroyed; page++) {
						final PointF size = pdf.getPageSize(page);
						final Bitmap bitmap = pdf.renderPage(page, getPageWidthPixels(size));
						DpsLog.d(DpsLogCategory.VIEW_CONTROLLER, "Drew page %d at scale %s", page, PdfUtils.getFitWidthScale(size.x, bitmap.getWidth()));
						// Copy of the loop counter, because the inner runnable can only capture a
						// final local.
						final int index = page;
						_threadUtils.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A bitmap can arrive after onDestroy emptied _pages; returning
								// here keeps it from being added back.
								if (_destroyed) {
									return;
								}
								ImageView view = new ImageView(_pages.getContext());
								view.setImageBitmap(bitmap);
								// Keeps the bitmap's aspect ratio, so each page's height follows
								// its scaled width.
								view.setAdjustViewBounds(true);
								_pages.addView(view);
								onPageShown(index, view);
							}
						});
					}
				} catch (Exception e) {
					// A failure in opening or drawing ends the work for all later pages; pages
					// already posted stay shown.
					DpsLog.e(DpsLogCategory.VIEW_CONTROLLER, "Cannot draw the pages of %s: %s", _contentContext.getDynamicContent().getId(), e);
				} finally {
					// Null when open threw; otherwise the file is closed whether the loop
					// finished, stopped on _destroyed or threw.
					if (pdf != null) {
						pdf.close();
					}
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		_destroyed = true;
		_pages.removeAllViews();
	}
}
