package br.com.normerio.revmundoestranhonoandroid3.collectionview.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * Root of the collection screen; its main child is the R.id.collection_container frame that holds
 * the collection fragment.
 */
public class CollectionDrawerLayout extends DrawerLayout {

	private Activity _activity;

	public CollectionDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActivity(Activity activity) {
		_activity = activity;
	}

	public Activity getActivity() {
		return _activity;
	}
}
