package br.com.normerio.revmundoestranhonoandroid3.auth;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding for {@code AuthProgressDialogFactory}.
 *
 * Note: This class was generated using Dagger's compiler and can be ignored.
 */
public final class AuthProgressDialogFactory$$InjectAdapter
    extends Binding<AuthProgressDialogFactory> implements Provider<AuthProgressDialogFactory> {

  public AuthProgressDialogFactory$$InjectAdapter() {
    // The true flag marks this binding as a singleton, matching the @Singleton annotation on the
    // class.
    super("br.com.normerio.revmundoestranhonoandroid3.auth.AuthProgressDialogFactory", "members/br.com.normerio.revmundoestranhonoandroid3.auth.AuthProgressDialogFactory", true, AuthProgressDialogFactory.class);
  }

  @Override
  public AuthProgressDialogFactory get() {
    // The class has no injected members, so calling the constructor is all the setup it needs.
    AuthProgressDialogFactory result = new AuthProgressDialogFactory();
    return result;
  }

}
