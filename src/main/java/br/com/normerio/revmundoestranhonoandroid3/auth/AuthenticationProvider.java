package br.com.normerio.revmundoestranhonoandroid3.auth;

import br.com.normerio.revmundoestranhonoandroid3.signal.PropertyChange;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;

/**
 * Interface describing a module which handles username/password authentication
 */
public interface AuthenticationProvider {

    /**
     * Return an indication of whether the user has been authenticated
     *
     * @return  'true' if the user has been authenticated, 'false' otherwise
     */
    public boolean isAuthenticated();

    /**
     * Return an indication of whether this user's authentication provider uses a web view or not.
     *
     * @return true if you're using a web view; false otherwise
     */
    public boolean isAuthenticationUsingWebView();

    /**
     * Return an indication of whether this user's authentication provider is enabled or not,
     * regardless of whether the user is actually authenticated.
     *
     * @return true if this authentication provider is enabled and available; false otherwise
     */
    public boolean isAuthenticationEnabled();

    /**
     * Signal sent when the authentication state changes.  The payload is a PropertyChange<AuthenticationProvider> payload.
     *
     * @return  authentication state change signal
     */
    public Signal<PropertyChange<AuthenticationProvider>> getChangedSignal();

    /**
     * Authenticate with the given authentication ID and password.  This API is allowed to block
     * as it is expected to be run off the UI thread.
     *
     * @param authId    ID of the user, such as a user name.
     * @param password  Password information (or whatever else) which will unlock access to the user ID
     * @throws Exception It can throw an exception for any reason.  If this happens, it should
     *                   indicate that the login failed.  Running this method should never fail
     *                   fatally or terminate the program.
     */
    public boolean authenticate(String authId, String password, String webViewPayload) throws Exception;

    /**
     * Logs out the user.
     */
    public void logout();
}
