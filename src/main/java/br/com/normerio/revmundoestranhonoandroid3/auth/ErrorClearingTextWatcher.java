/*
 * Clears one error on the native authentication screen as soon as the user edits the field it
 * belongs to. It is built with the fragment, the field's view id and the error text. After an
 * edit, it passes the view id, itself and the error text back to clearTransientError, so the
 * fragment can remove this watcher.
 */
package br.com.normerio.revmundoestranhonoandroid3.auth;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;

/**
 * Class to clean up an error presented on the Authentication screen.
 */
public class ErrorClearingTextWatcher implements TextWatcher {

	private String _errorText = null;
	/**
	 * Holds -1 until the constructor stores the real view id.
	 */
	private int _myViewId = -1;
	private NativeAuthenticationFragment _authFragment = null;
	
	public ErrorClearingTextWatcher(NativeAuthenticationFragment authFragment, int myViewId, String myError) {
		_authFragment = authFragment;
		_myViewId = myViewId;
		_errorText = myError;
		DpsLog.d(DpsLogCategory.AUTH_VIEW, "Now creating TW for view ID [%d] with message [%s].", _myViewId, _errorText);
	}

	@Override
	public void afterTextChanged(Editable s) {		
		//Remove the TextWatcher
		_authFragment.clearTransientError(_myViewId,  this, _errorText);
		DpsLog.d(DpsLogCategory.AUTH_VIEW, "Calling to remove TW for view ID [%d] with message [%s].", _myViewId, _errorText);		
	}


	/**
	 * Only afterTextChanged reacts; the other two callbacks exist because TextWatcher requires
	 * them.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// do nothing here
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// intentionally do nothing here
	}
	
	public String getErrorText() {
		return _errorText;
	}

}
