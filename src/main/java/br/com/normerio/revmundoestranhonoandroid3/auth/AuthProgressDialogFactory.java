package br.com.normerio.revmundoestranhonoandroid3.auth;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory which creates a new AuthProgressDialog
 */
@Singleton
public class AuthProgressDialogFactory {

    /**
     * Deliberately empty constructor for use by Dagger. Only one of these should ever exist in the system.
     */
    @Inject
    public AuthProgressDialogFactory() {}

    /**
     * Each call returns a new dialog; no instance is kept or shared between callers.
     */
    public AuthProgressDialog createAuthProgressDialog() {
        return new AuthProgressDialog();
    }
}
