/*
 * Sizes each fixed-layout page by both screen dimensions and keeps one tile helper per page shown.
 * onPageShown is called by the superclass for each page image, and onDestroy resets the load state
 * of every helper recorded so far.
 */
package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import br.com.normerio.revmundoestranhonoandroid3.analytics.ArticleEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.CollectionEvents;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revmundoestranhonoandroid3.model.Tile;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a fit-to-screen (fixed-layout) article: each page is one tile, drawn whole within the screen. A
 * FixedLayoutTileHelper per tile records when the tile's assets are loaded.
 */
public class FixedLayoutArticleContentViewController extends PdfFitWidthArticleContentViewController {
	/**
	 * Grows by one helper each time a page is shown. Nothing removes entries before onDestroy.
	 */
	private final List<FixedLayoutTileHelper> _tiles = new ArrayList<FixedLayoutTileHelper>();

	public FixedLayoutArticleContentViewController(CollectionContext collectionContext, DynamicContentContext contentContext, int absoluteDistance,
			boolean visibleToUser, SignalFactory signalFactory, CollectionEvents collectionEvents, ArticleEvents articleEvents) {
		super(collectionContext, contentContext, absoluteDistance, signalFactory, collectionEvents, articleEvents);
	}

	/** The whole page fits the screen: the width is limited by the screen's height too. */
	@Override
	protected int getPageWidthPixels(PointF pageSize) {
		final DisplayMetrics metrics = _collectionContext.getActivity().getResources().getDisplayMetrics();
		// For example, on a 1080×1920 screen a 600×1200 page gives round(1920·600/1200) = 960, so
		// the width is 960; an 800×1200 page gives 1280, which is capped at 1080. A page height of
		// 0 falls back to the screen width.
		final int byHeight = pageSize.y > 0 ? Math.round(metrics.heightPixels * pageSize.x / pageSize.y) : metrics.widthPixels;
		return Math.min(metrics.widthPixels, byHeight);
	}

	@Override
	protected void onPageShown(int page, ImageView view) {
		// The tile starts at the page's origin with the drawable's intrinsic size, so the view
		// must already hold a drawable.
		final FixedLayoutTileHelper tile = new FixedLayoutTileHelper(new Tile(page, 0, 0, view.getDrawable().getIntrinsicWidth(),
				view.getDrawable().getIntrinsicHeight()));
		tile.setLoadState(FixedLayoutTileHelper.TileLoadState.TILE_ASSETS_AND_OVERLAYS);
		_tiles.add(tile);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after the superclass has cleaned up, and marks every recorded tile as having
		// nothing loaded.
		for (FixedLayoutTileHelper tile : _tiles) {
			tile.setLoadState(FixedLayoutTileHelper.TileLoadState.NONE);
		}
	}
}
