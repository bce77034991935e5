/*
 * Fills the AuthenticationProvider field of an already built SignInOperation, then delegates to
 * the Operation members binding for inherited fields. attach resolves both bindings from the
 * linker, and getDependencies reports them so the linker can link them. injectMembers reads them,
 * so it depends on attach having run first.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation;

import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing a MembersInjector. 
 */
public final class SignInOperation$$InjectAdapter extends Binding<SignInOperation> implements MembersInjector<SignInOperation> {
  private Binding<AuthenticationProvider> _authenticationProvider;
  private Binding<Operation> operationBinding;

  public SignInOperation$$InjectAdapter() {
    // The null provide key means Dagger cannot construct a SignInOperation itself; the username
    // and password must come through the constructor, and this binding only injects fields.
    super(null, "members/br.com.normerio.revmundoestranhonoandroid3.operation.SignInOperation", false, SignInOperation.class);
  }

  @Override public void attach(Linker linker) {
    _authenticationProvider = (Binding<AuthenticationProvider>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationProvider", SignInOperation.class, getClass().getClassLoader());
    operationBinding = (Binding<Operation>)linker.requestBinding("members/br.com.normerio.revmundoestranhonoandroid3.operation.Operation", SignInOperation.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_authenticationProvider);
    injectMembersBindings.add(operationBinding);
  }

  @Override public void injectMembers(SignInOperation object) {
    object._authenticationProvider = _authenticationProvider.get();
    // The supertype binding is applied after the subclass field, to the same instance.
    operationBinding.injectMembers(object);
  }

}
