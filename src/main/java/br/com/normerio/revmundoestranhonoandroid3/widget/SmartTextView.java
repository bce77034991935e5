/*
 * A TextView that draws its text with subpixel positioning and anti-aliasing, caps its line count
 * to what the measured height can hold, and hides itself when no whole line fits or the text is
 * empty.
 */
package br.com.normerio.revmundoestranhonoandroid3.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class SmartTextView extends TextView {

	public SmartTextView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		init();
	}

	public SmartTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SmartTextView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Limit the text to the lines that fit the available height; hide it while not even one fits.
		int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Adding the extra spacing back lets the last line count without its trailing gap: 100 px
		// height, 10 px extra and 22 px lines give (100 + 10) / 22 = 5 lines.
		float linesThatFit = (availableHeight + getLineSpacingExtra()) / getLineHeight();
		if (linesThatFit >= 1) {
			setMaxLines((int) linesThatFit);
			// Only INVISIBLE is undone here, so a view made GONE by empty text stays gone.
			if (getVisibility() == View.INVISIBLE) {
				setVisibility(View.VISIBLE);
			}
		} else {
			setVisibility(View.INVISIBLE);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		if (text == null || text.length() == 0) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
		// Forces a new measure so onMeasure applies the line cap to the new text.
		requestLayout();
	}
}
