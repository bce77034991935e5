package br.com.normerio.revmundoestranhonoandroid3.collectionview;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.R;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionScrollPositionManager;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.HudViewController;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.LoadAt;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ViewControllerFactory;
import br.com.normerio.revmundoestranhonoandroid3.library.settings.SettingsActivity;
import br.com.normerio.revmundoestranhonoandroid3.utils.DpsActivity;
import br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory;

import javax.inject.Inject;

/**
 * The launcher screen: the collection drawer layout, the HUD and the collection fragment that shows
 * the publication's content. The "load_at" extra (a LoadAt) says where to start; none means the
 * publication's top-level content.
 */
public class CollectionActivity extends DpsActivity {

	public static final String EXTRA_LOAD_AT = "load_at";
	private static final String FRAGMENT_TAG = "collection_fragment";

	@Inject ViewFactory _viewFactory;
	@Inject ViewControllerFactory _controllerFactory;

	private HudViewController _hudViewController;
	private CollectionFragment _fragment;

	public CollectionActivity() {
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout holds R.id.collection_container, which the fragment transaction needs.
		setContentView(_viewFactory.createCollectionDrawerLayout(this));
		_hudViewController = _controllerFactory.createHudViewController(this);
		_fragment = _viewFactory.createCollectionFragment(this, savedInstanceState, FRAGMENT_TAG);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (_fragment != null && _fragment.isAdded()) {
			getSupportFragmentManager().putFragment(outState, FRAGMENT_TAG, _fragment);
		}
	}

	@Override
	protected void onDestroy() {
		if (isChangingConfigurations()) {
			CollectionScrollPositionManager.IS_ROTATING = true;
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.menu_settings, Menu.NONE, R.string.menu_settings);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return _hudViewController.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back first goes back through the collection view's back stack.
		if (!_hudViewController.onBackPressed()) {
			super.onBackPressed();
		}
	}

	public HudViewController getHudViewController() {
		return _hudViewController;
	}

	/**
	 * @return Where to load the collection the first time, or null for the top-level content.
	 */
	public LoadAt getLoadAt() {
		return (LoadAt) getIntent().getSerializableExtra(EXTRA_LOAD_AT);
	}
}
