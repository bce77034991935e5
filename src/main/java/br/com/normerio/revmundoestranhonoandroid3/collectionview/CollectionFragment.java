/*
 * Builds the collection screen: onCreateView makes the layout through the injected ViewFactory,
 * and onActivityCreated creates a CollectionViewController from the activity's HUD controller,
 * this fragment, that layout and the activity's load position. onCreateView must therefore run
 * before onActivityCreated, so that _collectionView is already set when the controller is made.
 * The controller lives only as long as the view: onDestroyView destroys it and drops both
 * references, and a later view gets a new controller. The hosting activity must be a
 * CollectionActivity.
 */
package br.com.normerio.revmundoestranhonoandroid3.collectionview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionViewController;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionViewUtils;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ViewControllerFactory;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.CollectionView;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory;

import javax.inject.Inject;

/**
 * Shows a collection: its view is a CollectionView driven by a CollectionViewController, which
 * lives as long as the view.
 */
public class CollectionFragment extends Fragment {

	/**
	 * All injected fields are filled by the inject call in the constructor, so they are set before
	 * any lifecycle method runs.
	 */
	@Inject ViewControllerFactory _controllerFactory;
	@Inject CollectionViewUtils _collectionViewUtils;
	@Inject SignalFactory _signalFactory;
	@Inject ChromeCustomization _chromeCustomization;
	@Inject DeviceUtils _deviceUtils;
	@Inject BackgroundExecutor _executor;
	@Inject ThreadUtils _threadUtils;
	@Inject ViewFactory _viewFactory;
	@Inject PinManager _pinManager;

	private CollectionView _collectionView;
	/**
	 * Set only in onActivityCreated and cleared in onDestroyView.
	 */
	private CollectionViewController _collectionViewController;

	public CollectionFragment() {
		// Also made by the fragment manager on restore, so it injects itself.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The created layout is both the returned view and the view later given to the controller.
		_collectionView = _viewFactory.createCollectionFragmentLayout(getActivity());
		return _collectionView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A host that is not a CollectionActivity fails here with a ClassCastException.
		CollectionActivity activity = (CollectionActivity) getActivity();
		_collectionViewController = _controllerFactory.createCollectionViewController(activity,
				activity.getHudViewController(), this, _collectionView, activity.getLoadAt());
	}

	@Override
	public void onDestroyView() {
		// Guarded because the controller exists only after onActivityCreated has run for this
		// view.
		if (_collectionViewController != null) {
			_collectionViewController.onDestroy();
			// Dropped so that a new view, if one is made later, gets a new controller rather than
			// this destroyed one.
			_collectionViewController = null;
		}
		// The fragment can outlive its view, so the reference is dropped to stop it holding the
		// old view hierarchy.
		_collectionView = null;
		super.onDestroyView();
	}
}
