package br.com.normerio.revmundoestranhonoandroid3.auth;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AuthenticationHandlerFactory {

    /**
     * The application graph, used to inject handlers that Dagger cannot build itself because they
     * need a fragment argument.
     */
    @Inject
    ObjectGraph _applicationGraph;

    /**
     * This factory should only be instantiated by Dagger.
     */
    @Inject
    public AuthenticationHandlerFactory() {}

    /**
     * Create a new handler object which will be used for authenticating the user.  Do this via this factory so that Dagger can perform
     * dependency injection for you on the created object.
     *
     * @param authFragment    NativeAuthenticationFragment to which the new handler will be bound to
     * @return                completely initialized AuthenticationHandler object
     */
    public AuthenticationHandler createAuthenticationHandler(NativeAuthenticationFragment authFragment) {
        // The constructor rejects a null fragment with IllegalArgumentException before any
        // injection happens.
        AuthenticationHandler handler = new AuthenticationHandler(authFragment);
        // Must run before the handler is returned; its model and thread utils are null until then.
        _applicationGraph.inject(handler);
        return handler;
    }

}
