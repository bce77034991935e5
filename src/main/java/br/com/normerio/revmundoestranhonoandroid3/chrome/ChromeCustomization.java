package br.com.normerio.revmundoestranhonoandroid3.chrome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import br.com.normerio.revmundoestranhonoandroid3.R;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;

import java.util.EnumMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the app's chrome style per ChromeViewType. The descriptors ship with the app in the
 * R.array.chrome_styles resource, one "TYPE,background,primary,font" entry per styled part.
 */
@Singleton
public class ChromeCustomization {

	private final Context _context;
	private final Map<ChromeViewType, ChromeStyleDescriptor> _descriptors = new EnumMap<ChromeViewType, ChromeStyleDescriptor>(ChromeViewType.class);

	@Inject
	public ChromeCustomization(Context context) {
		_context = context;
		for (String entry : context.getResources().getStringArray(R.array.chrome_styles)) {
			try {
				String[] parts = entry.split(",", -1);
				ChromeStyleDescriptor csd = new ChromeStyleDescriptor();
				csd.backgroundColor = parseColor(parts, 1);
				csd.primaryColor = parseColor(parts, 2);
				csd.fontName = parts.length > 3 && !parts[3].trim().isEmpty() ? parts[3].trim() : null;
				_descriptors.put(ChromeViewType.valueOf(parts[0].trim()), csd);
			} catch (IllegalArgumentException e) {
				DpsLog.e(DpsLogCategory.UI, "Ignoring bad chrome style entry %s", entry);
			}
		}
	}

	private static Integer parseColor(String[] parts, int index) {
		return parts.length > index && !parts[index].trim().isEmpty() ? Color.parseColor(parts[index].trim()) : null;
	}

	/**
	 * @return The descriptor of the given part, or null when the part keeps its default look.
	 */
	public ChromeStyleDescriptor getStyleDescriptorFor(ChromeViewType type) {
		return _descriptors.get(type);
	}

	/**
	 * @param useBackgroundColor Tint with the part's background colour instead of its primary colour.
	 * @return The drawable tinted for the given part, or null when the part has no such colour.
	 */
	public Drawable getCustomDrawable(ChromeViewType type, int drawableResId, boolean useBackgroundColor) {
		ChromeStyleDescriptor csd = _descriptors.get(type);
		Integer color = csd == null ? null : (useBackgroundColor ? csd.backgroundColor : csd.primaryColor);
		if (color == null) {
			return null;
		}
		Drawable drawable = _context.getResources().getDrawable(drawableResId, null).mutate();
		drawable.setTint(color);
		return drawable;
	}

	/**
	 * Applies the part's style to the views: the background colour, and the primary colour as the
	 * text colour of text views.
	 */
	public void registerViews(ChromeViewType type, View... views) {
		ChromeStyleDescriptor csd = _descriptors.get(type);
		if (csd == null) {
			return;
		}
		for (View view : views) {
			if (csd.backgroundColor != null) {
				view.setBackground(new ColorDrawable(csd.backgroundColor));
			}
			if (csd.primaryColor != null && view instanceof TextView) {
				((TextView) view).setTextColor(csd.primaryColor);
			}
		}
	}
}
