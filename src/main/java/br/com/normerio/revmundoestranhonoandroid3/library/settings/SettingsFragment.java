/*
 * Builds a preference screen at creation with two rows: a sign-in/sign-out row and an
 * acknowledgements row that opens AcknowledgementActivity. Clicking the auth row signs out when
 * signed in and otherwise shows the sign-in dialog. The auth row's title and presence follow the
 * AuthenticationModel: updateAuthPreference runs once at creation and again whenever the model
 * signals an isSignedIn or hasAuthentication change. The handler is added at the end of onCreate
 * and removed in onDestroy.
 */
package br.com.normerio.revmundoestranhonoandroid3.library.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v4.app.FragmentActivity;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.R;
import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel;
import br.com.normerio.revmundoestranhonoandroid3.auth.NativeAuthenticationFragment;
import br.com.normerio.revmundoestranhonoandroid3.signal.PropertyChange;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * The settings list: sign in or sign out (only when the app has authentication), and the
 * acknowledgements.
 */
@SuppressWarnings("deprecation")
public class SettingsFragment extends PreferenceFragment {

	private static final String AUTH_DIALOG_TAG = "native_authentication";

	@Inject AuthenticationModel _authModel;
	@Inject ThreadUtils _threadUtils;

	private Preference _authPreference;

	/**
	 * Handles at most one refresh per batch: the first isSignedIn or hasAuthentication change
	 * posts updateAuthPreference to the UI thread and returns, so a batch holding both changes
	 * still refreshes once. Other property changes are ignored.
	 */
	private final Signal.Handler<List<PropertyChange<AuthenticationModel>>> _authChangedHandler = new Signal.Handler<List<PropertyChange<AuthenticationModel>>>() {
		@Override
		public void onDispatch(List<PropertyChange<AuthenticationModel>> changes) {
			for (PropertyChange<AuthenticationModel> change : changes) {
				String name = change.getPropertyName();
				if ("isSignedIn".equals(name) || "hasAuthentication".equals(name)) {
					_threadUtils.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateAuthPreference();
						}
					});
					return;
				}
			}
		}
	};

	/**
	 * Injection happens here so _authModel and _threadUtils are set before onCreate reads them.
	 */
	public SettingsFragment() {
		// Also re-created by the fragment manager after a configuration change.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());

		// The auth row is always added here; updateAuthPreference, called after
		// setPreferenceScreen, removes it again when the model has no authentication.
		_authPreference = new Preference(getActivity());
		// Orders 0 and 1 keep the auth row above the acknowledgements even after it is removed and
		// added back.
		_authPreference.setOrder(0);
		_authPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				if (_authModel.isSignedIn()) {
					_authModel.signOut();
				} else {
					// The cast needs the host activity to be a FragmentActivity, or the click
					// throws ClassCastException.
					new NativeAuthenticationFragment().show(((FragmentActivity) getActivity()).getSupportFragmentManager(), AUTH_DIALOG_TAG);
				}
				return true;
			}
		});
		screen.addPreference(_authPreference);

		Preference acknowledgements = new Preference(getActivity());
		acknowledgements.setTitle(R.string.acknowledgements);
		acknowledgements.setOrder(1);
		acknowledgements.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				startActivity(new Intent(getActivity(), AcknowledgementActivity.class));
				return true;
			}
		});
		screen.addPreference(acknowledgements);

		setPreferenceScreen(screen);
		// Must come after setPreferenceScreen, because updateAuthPreference reads
		// getPreferenceScreen(); it also sets the first title.
		updateAuthPreference();
		_authModel.getChangedSignal().add(_authChangedHandler);
	}

	@Override
	public void onDestroy() {
		_authModel.getChangedSignal().remove(_authChangedHandler);
		super.onDestroy();
	}

	private void updateAuthPreference() {
		// Does nothing if the row has not been created yet.
		if (_authPreference == null) {
			return;
		}
		_authPreference.setTitle(_authModel.isSignedIn() ? R.string.settings_sign_out : R.string.settings_sign_in);
		PreferenceScreen screen = getPreferenceScreen();
		boolean shown = containsAuthPreference(screen);
		// Adds or removes only when the shown state differs from hasAuthentication, so repeated
		// calls never add the row twice.
		if (_authModel.hasAuthentication() && !shown) {
			screen.addPreference(_authPreference);
		} else if (!_authModel.hasAuthentication() && shown) {
			screen.removePreference(_authPreference);
		}
	}

	/**
	 * Matches by identity among the screen's top-level preferences.
	 */
	private boolean containsAuthPreference(PreferenceScreen screen) {
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			if (screen.getPreference(i) == _authPreference) {
				return true;
			}
		}
		return false;
	}
}
