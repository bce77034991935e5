/*
 * Shows the app's acknowledgements by reading an HTML raw resource and rendering it into a
 * scrolling ChromeTextView, while styling the action bar, status bar and window background from
 * ChromeCustomization descriptors. The constructor pulls its three fields from the application
 * graph, so onCreate can rely on them. Any failure while loading or rendering the text is logged,
 * and the screen stays open without that text.
 */
package br.com.normerio.revmundoestranhonoandroid3.library.settings;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.R;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeTextView;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeViewType;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.DpsActivity;
import br.com.normerio.revmundoestranhonoandroid3.utils.FontUtils;

import java.io.InputStream;

import javax.inject.Inject;

public class AcknowledgementActivity extends DpsActivity {

    @Inject DeviceUtils _deviceUtils;
    @Inject ChromeCustomization _chromeCustomization;
    @Inject FontUtils _fontUtils;

    public AcknowledgementActivity() {
		// Injection happens at construction time, before the framework calls onCreate, which reads
		// all three fields.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acknowledgement);
		
		// Set up the action bar.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Chrome
        final ChromeStyleDescriptor csd = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.NAVIGATION_BAR_STYLE);
        // A null navigation-bar descriptor means no customization: the plain string title is set
        // in the else branch and the status bar is left untouched.
        if (csd != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            // backgroundColor is nullable and is unboxed only when set, so an unset color keeps
            // the theme's action bar background.
            if (csd.backgroundColor != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(csd.backgroundColor));
            }

            // The styled text view stands in for the built-in title, which is why title display
            // was switched off and custom views on.
            ChromeTextView titleView = new ChromeTextView(getBaseContext());
            titleView.setText(R.string.acknowledgements);
            titleView.setCustomStyle(csd, _fontUtils);

            actionBar.setCustomView(titleView);

            // A null drawable keeps the theme's default up arrow.
            final Drawable backArrow = _chromeCustomization.getCustomDrawable(ChromeViewType.NAVIGATION_BAR_STYLE, R.drawable.ic_action_back_white, false);
            if (backArrow != null) {
                actionBar.setHomeAsUpIndicator(backArrow);
            }

            final ChromeStyleDescriptor statusBarStyleDescriptor = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.STATUS_BAR_STYLE);
            if (statusBarStyleDescriptor != null && statusBarStyleDescriptor.backgroundColor != null) {
                Window window = getWindow();
                // setStatusBarColor only takes effect when the window draws system bar
                // backgrounds, so the flag is set first.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    //API 21
                    window.setStatusBarColor(statusBarStyleDescriptor.backgroundColor);
                }
            }

        } else {
            actionBar.setTitle(R.string.acknowledgements);
        }
		
		_deviceUtils.setOrientation(this);
		
		{
            // Applies the SETTINGS style to the whole window only when it names a background
            // color.
            final ChromeStyleDescriptor settingsStyleDescriptor = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.SETTINGS);
            if (settingsStyleDescriptor != null && settingsStyleDescriptor.backgroundColor != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(settingsStyleDescriptor.backgroundColor));
            }
        }
		
		try {
			ChromeTextView textView = (ChromeTextView)findViewById(R.id.text_view);
			// Lets the TextView scroll its own content when the text is taller than the view.
			textView.setMovementMethod(new ScrollingMovementMethod());
            _chromeCustomization.registerViews(ChromeViewType.SETTINGS, textView);

			Resources res = getResources();
			byte[] data;
			// try-with-resources closes the raw stream before the bytes are decoded; the array is
			// sized from available() and filled by one read.
			try (InputStream is = res.openRawResource(R.raw.acknowledgement)) {
				data = new byte[is.available()];
				is.read(data);
			}
			// Decoded with the platform default charset.
			String text = new String(data);

			Spanned result;
			// The flag-taking fromHtml exists from API 24; older devices use the one-argument
			// form, whose behavior the legacy mode matches.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				result = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
			} else {
				result = Html.fromHtml(text);
			}
			textView.setText(result);

		} catch (Exception e) {
			DpsLog.e(DpsLogCategory.ACTIVITY, e, "Failed to display acknowledgement.");
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up button behaves like back; the superclass still receives the event and
        // its result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
