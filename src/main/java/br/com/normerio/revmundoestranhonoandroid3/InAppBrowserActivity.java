package br.com.normerio.revmundoestranhonoandroid3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revmundoestranhonoandroid3.utils.DpsActivity;
import br.com.normerio.revmundoestranhonoandroid3.webview.InAppBrowserFragment;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows one http(s) or article file URL in the in-app browser (InAppBrowserFragment). The article
 * it was opened from (content and shared resources) cannot travel in an Intent, so start() keeps
 * it here under a key that the Intent carries, until the screen is finished.
 */
public class InAppBrowserActivity extends DpsActivity {
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_CONTENT_KEY = "content_key";

	private static final Map<String, DynamicContentContext> CONTENT_CONTEXTS = new ConcurrentHashMap<String, DynamicContentContext>();

	/** Opens the in-app browser; may be called off the UI thread. contentContext may be null. */
	public static void start(Context context, DynamicContentContext contentContext, Uri uri) {
		Intent intent = new Intent(context, InAppBrowserActivity.class);
		intent.putExtra(EXTRA_URL, uri.toString());
		if (contentContext != null) {
			String key = UUID.randomUUID().toString();
			CONTENT_CONTEXTS.put(key, contentContext);
			intent.putExtra(EXTRA_CONTENT_KEY, key);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** The content context start() was given under this key, or null. */
	public static DynamicContentContext getContentContext(String key) {
		return key == null ? null : CONTENT_CONTEXTS.get(key);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_app_browser);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		if (savedInstanceState == null) {
			InAppBrowserFragment fragment = MainApplication.getApplication().getApplicationGraph().get(InAppBrowserFragment.class);
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.in_app_browser_container, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		if (isFinishing() && getIntent().hasExtra(EXTRA_CONTENT_KEY)) {
			CONTENT_CONTEXTS.remove(getIntent().getStringExtra(EXTRA_CONTENT_KEY));
		}
		super.onDestroy();
	}
}
