package br.com.normerio.revmundoestranhonoandroid3.auth;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import br.com.normerio.revmundoestranhonoandroid3.R;

/**
 * The "signing in" progress shown while a sign-in runs; the user cannot cancel it.
 */
public class AuthProgressDialog extends DialogFragment {

	public AuthProgressDialog() {
		setCancelable(false);
	}

	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		dialog.setMessage(getString(R.string.auth_progress));
		return dialog;
	}
}
