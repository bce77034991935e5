/*
 * Fills the two injected fields of an AuthenticationHandler that already exists. attach resolves
 * the ThreadUtils and AuthenticationModel bindings through the linker, getDependencies reports
 * them, and injectMembers copies their current instances into the handler. attach must therefore
 * run before injectMembers.
 */
package br.com.normerio.revmundoestranhonoandroid3.auth;

import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@code AuthenticationHandler}.
 *
 * Note: This class was generated using Dagger's compiler and can be ignored.
 */
public final class AuthenticationHandler$$InjectAdapter
    extends Binding<AuthenticationHandler> implements MembersInjector<AuthenticationHandler> {
  private Binding<ThreadUtils> _threadUtils;
  private Binding<AuthenticationModel> _authenticationModel;

  public AuthenticationHandler$$InjectAdapter() {
    // A null provide key registers only the members key, so the graph injects handlers that
    // AuthenticationHandlerFactory builds with their fragment rather than constructing them
    // itself.
    super(null, "members/br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationHandler", false, AuthenticationHandler.class);
  }

  @Override
  public void attach(Linker linker) {
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils", AuthenticationHandler.class, getClass().getClassLoader());
    _authenticationModel = (Binding<AuthenticationModel>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel", AuthenticationHandler.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into the members set, not getBindings, because neither is a constructor argument.
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_authenticationModel);
  }

  @Override
  public void injectMembers(AuthenticationHandler object) {
    object._threadUtils = _threadUtils.get();
    object._authenticationModel = _authenticationModel.get();
  }

}
