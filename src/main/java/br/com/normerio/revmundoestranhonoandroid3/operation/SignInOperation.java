/*
 * Signs in by passing the username and password, held from construction, to the injected
 * AuthenticationProvider.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation;

import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationProvider;

import javax.inject.Inject;

public class SignInOperation extends Operation<Void> {

	@Inject
	AuthenticationProvider _authenticationProvider;

	private final String _username;
	private final String _password;

	protected SignInOperation(final String username, final String password) {
		super(true);
		_username = username;
		_password = password;
		// This is set after super(true) returns, so it replaces whatever the superclass
		// constructor put in the inherited flag.
		_isCancelable = true;
	}

	@Override
	protected void doWork() throws Throwable {
		_authenticationProvider.authenticate(_username, _password, null);
	}
}
