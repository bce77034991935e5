/*
 * Wraps a card inflated from a layout whose children carry the ids card_title and card_image. The
 * accessors look these children up on every call instead of caching them, so the setters work only
 * once the children exist.
 */
package br.com.normerio.revmundoestranhonoandroid3.browseview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.normerio.revmundoestranhonoandroid3.R;
import br.com.normerio.revmundoestranhonoandroid3.widget.SmartTextView;

/**
 * A card with an image (a plain placeholder until one is set) and the element's title.
 */
public class ImageCardView extends LinearLayout {

	public ImageCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitle(CharSequence title) {
		getTitleView().setText(title);
	}

	public CharSequence getTitle() {
		return getTitleView().getText();
	}

	public void setImageBitmap(Bitmap bitmap) {
		getImageView().setImageBitmap(bitmap);
	}

	public SmartTextView getTitleView() {
		// Null when no card_title child exists, which makes setTitle throw; a ClassCastException
		// follows if that child is not a SmartTextView.
		return (SmartTextView) findViewById(R.id.card_title);
	}

	public ImageView getImageView() {
		return (ImageView) findViewById(R.id.card_image);
	}
}
