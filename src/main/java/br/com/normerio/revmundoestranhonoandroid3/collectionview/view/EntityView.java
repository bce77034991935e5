package br.com.normerio.revmundoestranhonoandroid3.collectionview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import br.com.normerio.revmundoestranhonoandroid3.R;
import br.com.normerio.revmundoestranhonoandroid3.browseview.view.BrowseView;

/**
 * The view of one collection element inside the CollectionView.
 */
public class EntityView extends FrameLayout {

	public EntityView(Context context) {
		super(context);
	}

	public EntityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @return The card container of a browse view container (R.layout.view_browse_view_container),
	 * null for other entity views.
	 */
	public BrowseView getBrowseView() {
		return (BrowseView) findViewById(R.id.browse_view);
	}
}
