/*
 * Signs the user out by calling logout on the injected AuthenticationProvider. It takes no
 * constructor arguments, so its adapter can build instances directly.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation;

import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationProvider;

import javax.inject.Inject;

public class SignOutOperation extends Operation<Void> {

	@Inject
	AuthenticationProvider _authenticationProvider;

	protected SignOutOperation() {
		super(true);
	}


	@Override
	protected void doWork() throws Throwable {
		_authenticationProvider.logout();
	}
}
