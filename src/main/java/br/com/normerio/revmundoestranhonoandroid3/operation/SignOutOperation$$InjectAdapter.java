/*
 * Unlike the other adapters here, this one both creates and injects a SignOutOperation. get builds
 * an instance with the no-argument constructor and immediately runs injectMembers, which sets the
 * AuthenticationProvider and then delegates to the Operation members binding. attach must run
 * before get or injectMembers, since both read the bindings it resolves. getDependencies reports
 * those bindings to the linker.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation;

import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object that can be provided. 
 */
public final class SignOutOperation$$InjectAdapter extends Binding<SignOutOperation> implements Provider<SignOutOperation>, MembersInjector<SignOutOperation> {
  private Binding<AuthenticationProvider> _authenticationProvider;
  private Binding<Operation> operationBinding;

  public SignOutOperation$$InjectAdapter() {
    // Both a provide key and a members key are given, so the type can be requested directly as
    // well as member-injected. The false flag keeps it unscoped, so each get call returns a new
    // instance.
    super("br.com.normerio.revmundoestranhonoandroid3.operation.SignOutOperation", "members/br.com.normerio.revmundoestranhonoandroid3.operation.SignOutOperation", false, SignOutOperation.class);
  }

  @Override public void attach(Linker linker) {
    _authenticationProvider = (Binding<AuthenticationProvider>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationProvider", SignOutOperation.class, getClass().getClassLoader());
    operationBinding = (Binding<Operation>)linker.requestBinding("members/br.com.normerio.revmundoestranhonoandroid3.operation.Operation", SignOutOperation.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_authenticationProvider);
    injectMembersBindings.add(operationBinding);
  }

  @Override public SignOutOperation get() {
    SignOutOperation result = new SignOutOperation();
    // A freshly constructed instance has a null provider until this call fills it.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SignOutOperation object) {
    object._authenticationProvider = _authenticationProvider.get();
    operationBinding.injectMembers(object);
  }

}
