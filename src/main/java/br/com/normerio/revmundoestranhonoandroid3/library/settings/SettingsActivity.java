/*
 * Settings screen that hosts a SettingsFragment in the activity's content area and has no layout
 * of its own. onCreate styles the action bar and status bar from ChromeCustomization descriptors,
 * applies the device orientation, then creates the fragment, injects it from the application graph
 * and swaps it into android.R.id.content. The constructor injects the activity's own fields first,
 * so they are ready for onCreate.
 */
package br.com.normerio.revmundoestranhonoandroid3.library.settings;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.R;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeTextView;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeViewType;
import br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.DpsActivity;
import br.com.normerio.revmundoestranhonoandroid3.utils.FontUtils;

import javax.inject.Inject;

public class SettingsActivity extends DpsActivity {

    @Inject DeviceUtils _deviceUtils;
    @Inject ChromeCustomization _chromeCustomization;
    @Inject FontUtils _fontUtils;

    public SettingsActivity() {
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

    @SuppressWarnings("deprecation")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        final ChromeStyleDescriptor csd = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.NAVIGATION_BAR_STYLE);
        if (csd != null) {
            if (csd.backgroundColor != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(csd.backgroundColor));
            }

            // Unlike the acknowledgement screen, the styled custom title is used only when the
            // descriptor sets a primaryColor; otherwise the plain title is kept even though the
            // background may still be tinted.
            if (csd.primaryColor != null) {
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);

                ChromeTextView titleView = new ChromeTextView(getBaseContext());
                titleView.setText(R.string.menu_settings);
                titleView.setCustomStyle(csd, _fontUtils);

                actionBar.setCustomView(titleView);

                final Drawable backArrow = _chromeCustomization.getCustomDrawable(ChromeViewType.NAVIGATION_BAR_STYLE, R.drawable.ic_action_back_white, false);
                if (backArrow != null) {
                    actionBar.setHomeAsUpIndicator(backArrow);
                }

            } else {
                actionBar.setTitle(R.string.menu_settings);
            }

            // The status bar is styled whenever a navigation-bar descriptor exists, whether or not
            // it had a primaryColor.
            final ChromeStyleDescriptor statusBarStyleDescriptor = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.STATUS_BAR_STYLE);
            if (statusBarStyleDescriptor != null && statusBarStyleDescriptor.backgroundColor != null) {
                Window window = getWindow();
                // The flag must precede setStatusBarColor for the color to show.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    /* API 21 */
                    window.setStatusBarColor(statusBarStyleDescriptor.backgroundColor);
                }
            }

        } else {
            actionBar.setTitle(R.string.menu_settings);
        }
		
		_deviceUtils.setOrientation(this);

		// The fragment is injected by hand here, so its fields are set before the commit hands it
		// to the fragment manager.
		SettingsFragment fragment = new SettingsFragment();
		MainApplication.getApplication().getApplicationGraph().inject(fragment);
		// replace clears any fragment already in the content container, such as one restored after
		// recreation, before adding this one; commit schedules the change rather than running it
		// immediately.
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up in the action bar acts as back; the event is still passed to the superclass.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

}
