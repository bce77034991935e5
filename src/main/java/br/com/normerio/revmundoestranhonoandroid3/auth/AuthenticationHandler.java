package br.com.normerio.revmundoestranhonoandroid3.auth;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.R;
import br.com.normerio.revmundoestranhonoandroid3.ViewerException;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.SignInOperation;
import br.com.normerio.revmundoestranhonoandroid3.signal.PropertyChange;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Class to handle the process of authenticating the user.  The class is created using a factory (AuthenticationHandlerFactory) which allows
 * Dagger to inject the model, thus ensuring that the proper model instance is used.
 */
public class AuthenticationHandler {
	@Inject AuthenticationModel _authenticationModel;
	@Inject ThreadUtils _threadUtils;

	private final NativeAuthenticationFragment _authFragment;

	/**
	 * Injected fields stay null until AuthenticationHandlerFactory injects them, so handlers
	 * should be obtained from that factory.
	 */
	protected AuthenticationHandler(NativeAuthenticationFragment authFragment) {
		DpsLog.d(DpsLogCategory.AUTH_VIEW, "Now creating new handler.");

		if (authFragment == null) {
			throw new IllegalArgumentException("AuthenticationHandler must be created with a non-null AuthenticationFragment");
		}
        _authFragment = authFragment;
	}

	/**
	 * Method called when the authentication dialog is ready to start authenticating against the the remote service provider
	 *
	 */
	public void handleAuthentication() {
		// clean up any previous error
		_authFragment.clearError();

		// is everything ready to go?
		if (!_authFragment.isReadyToStartAuthentication()) {
			// Returning here skips attach(), so nothing is left listening when the fragment is not
			// ready.
			return;
		}

		// show the progress dialog
		_authFragment.showProgressDialog();

		// create a listener & tell the authentication model to finally authenticate
		// but first, let's create a listener that will know when the auth is done
		attach();          // listen for the AuthenticationModel change signals
		// attach() must come first: starting the operation changes currentStateChangingOperation,
		// and _changeHandler only sees that change if it is already registered. signIn returns
		// null while another state-changing operation runs, and then no done handler is added
		// here.
		SignInOperation op = _authenticationModel.signIn(_authFragment.getAuthId(), _authFragment.getPassword());
		if (op != null) {
			op.getWorkDoneSignal().add(_signInDoneHandler);   // listen for when the sign-in actually completes
		}
	}
	
	public void attach() {
		_authenticationModel.getChangedSignal().add(_changeHandler);
		DpsLog.d(DpsLogCategory.AUTH_VIEW, "just attached handler");
	}

	public void detach() {
		DpsLog.d(DpsLogCategory.AUTH_VIEW, "now detaching handler");
		// Only the operation the model currently reports is detached from; with no current
		// operation, only the change listener is removed.
		_authenticationModel.getChangedSignal().remove(_changeHandler);
		Operation<?> oldOp = _authenticationModel.getCurrentStateChangingOperation();
		if (oldOp instanceof SignInOperation) {
			SignInOperation oldSignInOp = (SignInOperation)oldOp;
			oldSignInOp.getWorkDoneSignal().remove(_signInDoneHandler);
		}
	}

	@SuppressWarnings("rawtypes")
	private final Signal.Handler<List<PropertyChange<AuthenticationModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<AuthenticationModel>>>() {
		@SuppressWarnings("unchecked")
		public void onDispatch(final List<PropertyChange<AuthenticationModel>> data) {
			for (PropertyChange<AuthenticationModel> change : data) {
				// Only changes to the current operation matter here; other properties such as
				// isSignedIn are ignored.
				if (change.getPropertyName().equals("currentStateChangingOperation")) {
					// is this a sign-in operation change?
					Operation<?> currentOp = _authenticationModel.getCurrentStateChangingOperation();
					if (currentOp instanceof SignInOperation) {
						SignInOperation signInOp = (SignInOperation)currentOp;
						// addOnce, so this registration fires at most one time for this operation.
						signInOp.getWorkDoneSignal().addOnce(_signInDoneHandler);	// listen for when op is all done
					}
				}
			}
		}
	};

	/**
	 * If and when authentication finishes, let's handle it here
	 */
	private final Signal.Handler<Operation<Void>> _signInDoneHandler = new Signal.Handler<Operation<Void>>() {
		public void onDispatch(Operation<Void> operation) {
			// The throwable is read on the dispatching thread, and the response is posted to the
			// UI thread because it touches the fragment's dialogs.
			final Throwable throwable = operation.getThrowable();
			_threadUtils.runOnUiThread(new Runnable() {
				public void run() {
					respondToAuthentication(throwable);
				}
			});
		}
	};

	/**
	 * Success is judged by the model's signed-in state, not by the throwable, so a null throwable
	 * with the user still signed out shows the non-temporary message.
	 */
	public void respondToAuthentication(Throwable throwable) {
		_authFragment.dismissProgressDialog();
		if (_authenticationModel.isSignedIn()) {
			// good job you! you're signed in: get outta here!
			_authFragment.dismissAllowingStateLoss();
		} else {			
			// by default, all errors are non-temporary unless we know otherwise
			if (throwable instanceof ViewerException && ((ViewerException)throwable).temporary) {
                // Only a ViewerException flagged temporary gets this message; any other throwable,
                // or null, gets the non-temporary one.
                _authFragment.showTransientError(MainApplication.getResourceString(R.string.authenticationFailedTemporary));
			} else {
			    _authFragment.showTransientError(MainApplication.getResourceString(R.string.authenticationFailedNotTemporary));
			}
		}
		// Runs on success and failure alike, so a later attempt relies on handleAuthentication
		// attaching again.
		detach();
	}

}
