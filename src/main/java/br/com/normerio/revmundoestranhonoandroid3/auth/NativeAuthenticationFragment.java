/*
 * Runs the sign-in dialog. The fragment builds the user name and password fields and hands both
 * the sign-in button and the keyboard's Done action to an AuthenticationHandler that is created
 * for it in onCreate. Its public getters and its show and clear methods are what that handler can
 * use to read the input, report errors and show progress. Empty-field errors sit on the fields
 * themselves and are cleared through one text watcher per field, kept by view id. onDestroy
 * dismisses any progress dialog and then detaches the handler.
 */
package br.com.normerio.revmundoestranhonoandroid3.auth;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.R;

import javax.inject.Inject;

/**
 * The sign-in dialog: user name and password fields, an error line and a sign-in button. The sign-in itself
 * runs through an AuthenticationHandler.
 */
public class NativeAuthenticationFragment extends DialogFragment {
	private static final String PROGRESS_TAG = "auth_progress";

	@Inject AuthenticationHandlerFactory _authenticationHandlerFactory;
	@Inject AuthProgressDialogFactory _authProgressDialogFactory;

	private AuthenticationHandler _handler;
	private AuthProgressDialog _progressDialog;
	private EditText _authIdField;
	private EditText _passwordField;
	private TextView _errorView;
	/** The error-clearing watcher on each field that shows an error. */
	private final SparseArray<TextWatcher> _watchers = new SparseArray<TextWatcher>();

	/**
	 * Injection runs in the constructor, so both factories are set before onCreate uses one; the
	 * graph must already exist, which MainApplication.onCreate ensures.
	 */
	public NativeAuthenticationFragment() {
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, before onCreateView sets the listeners that use it, so a click or
		// Done action always finds a handler.
		_handler = _authenticationHandlerFactory.createAuthenticationHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDialog() != null) {
			getDialog().setTitle(R.string.auth_title);
		}
		View view = inflater.inflate(R.layout.fragment_native_authentication, container, false);
		_authIdField = (EditText) view.findViewById(R.id.auth_id);
		_passwordField = (EditText) view.findViewById(R.id.auth_password);
		_errorView = (TextView) view.findViewById(R.id.auth_error);
		view.findViewById(R.id.auth_sign_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_handler.handleAuthentication();
			}
		});
		// Only IME_ACTION_DONE starts a sign-in; returning false for other actions leaves them to
		// the keyboard's default handling.
		_passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					_handler.handleAuthentication();
					return true;
				}
				return false;
			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		dismissProgressDialog();
		_handler.detach();
		super.onDestroy();
	}

	public String getAuthId() {
		// Trimmed, so surrounding spaces never reach the sign-in, while the password is returned
		// exactly as typed.
		return _authIdField.getText().toString().trim();
	}

	public String getPassword() {
		return _passwordField.getText().toString();
	}

	/** Both fields filled; an empty one shows an error, cleared when the user types in it. */
	public boolean isReadyToStartAuthentication() {
		// Both checks run before the result is combined, so every empty field gets its error at
		// once; with both fields empty, two errors show and the result is false.
		boolean authIdReady = checkFilled(_authIdField, R.string.auth_error_user_empty);
		boolean passwordReady = checkFilled(_passwordField, R.string.auth_error_password_empty);
		return authIdReady && passwordReady;
	}

	private boolean checkFilled(EditText field, int errorId) {
		if (!TextUtils.isEmpty(field.getText().toString().trim())) {
			return true;
		}
		String errorText = getString(errorId);
		field.setError(errorText);
		// One watcher per field id: a repeated failed check only sets the error again and never
		// adds a second listener.
		if (_watchers.get(field.getId()) == null) {
			ErrorClearingTextWatcher watcher = new ErrorClearingTextWatcher(this, field.getId(), errorText);
			_watchers.put(field.getId(), watcher);
			field.addTextChangedListener(watcher);
		}
		return false;
	}

	/** Called by the field's ErrorClearingTextWatcher: removes it and the field's error. */
	public void clearTransientError(int viewId, TextWatcher watcher, String errorText) {
		// The view may already be gone; the map entry is still dropped, so a later failed check
		// can add a fresh watcher.
		View root = getView();
		TextView field = root == null ? null : (TextView) root.findViewById(viewId);
		if (field != null) {
			field.removeTextChangedListener(watcher);
			field.setError(null);
		}
		_watchers.remove(viewId);
	}

	public void showTransientError(String message) {
		if (_errorView != null) {
			_errorView.setText(message);
			_errorView.setVisibility(View.VISIBLE);
		}
	}

	public void clearError() {
		if (_errorView != null) {
			_errorView.setText(null);
			_errorView.setVisibility(View.GONE);
		}
	}

	public void showProgressDialog() {
		FragmentManager fragmentManager = getFragmentManager();
		// Guards against stacking a second progress dialog and against a fragment with no fragment
		// manager.
		if (_progressDialog != null || fragmentManager == null) {
			return;
		}
		_progressDialog = _authProgressDialogFactory.createAuthProgressDialog();
		// Unlike a plain commit, this does not throw when the activity has already saved its
		// state.
		fragmentManager.beginTransaction().add(_progressDialog, PROGRESS_TAG).commitAllowingStateLoss();
	}

	public void dismissProgressDialog() {
		if (_progressDialog != null) {
			_progressDialog.dismissAllowingStateLoss();
			// Clearing the field lets a later showProgressDialog create a new dialog.
			_progressDialog = null;
		}
	}
}
