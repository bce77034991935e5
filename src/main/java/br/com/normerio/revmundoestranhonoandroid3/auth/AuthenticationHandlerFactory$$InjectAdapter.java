/*
 * Creates and injects AuthenticationHandlerFactory as a singleton binding. attach resolves the
 * object graph itself by its class name. get calls the no-argument constructor and then
 * injectMembers, which stores the graph in _applicationGraph. The factory later uses that graph to
 * inject each handler it creates.
 */
package br.com.normerio.revmundoestranhonoandroid3.auth;

import dagger.MembersInjector;
import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code AuthenticationHandlerFactory}.
 *
 * Note: This class was generated using Dagger's compiler and can be ignored.
 */
public final class AuthenticationHandlerFactory$$InjectAdapter
    extends Binding<AuthenticationHandlerFactory> implements MembersInjector<AuthenticationHandlerFactory>, Provider<AuthenticationHandlerFactory> {
  private Binding<ObjectGraph> _applicationGraph;

  public AuthenticationHandlerFactory$$InjectAdapter() {
    super("br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationHandlerFactory", "members/br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationHandlerFactory", true, AuthenticationHandlerFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    _applicationGraph = (Binding<ObjectGraph>) linker.requestBinding("dagger.ObjectGraph", AuthenticationHandlerFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_applicationGraph);
  }

  @Override
  public AuthenticationHandlerFactory get() {
    AuthenticationHandlerFactory result = new AuthenticationHandlerFactory();
    // Injection runs before the instance is returned, so _applicationGraph is already set by the
    // time createAuthenticationHandler is called.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationHandlerFactory object) {
    object._applicationGraph = _applicationGraph.get();
  }

}
