/*
 * Fills the one injected field of a RefreshOffersOperation, its EntitlementService, and then
 * passes the object to the Operation members binding for inherited fields. attach resolves both
 * bindings through the linker, and getDependencies lists them as members-injection dependencies.
 * injectMembers uses them, so attach must have run first.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation;

import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing a MembersInjector. 
 */
public final class RefreshOffersOperation$$InjectAdapter extends Binding<RefreshOffersOperation> implements MembersInjector<RefreshOffersOperation> {
  private Binding<EntitlementService> _entitlementService;
  private Binding<Operation> operationBinding;

  public RefreshOffersOperation$$InjectAdapter() {
    // With a null provide key, this binding only injects members of instances made elsewhere
    // through the element-taking constructor. The false flag means it is not a singleton.
    super(null, "members/br.com.normerio.revmundoestranhonoandroid3.operation.RefreshOffersOperation", false, RefreshOffersOperation.class);
  }

  @Override public void attach(Linker linker) {
    _entitlementService = (Binding<EntitlementService>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService", RefreshOffersOperation.class, getClass().getClassLoader());
    operationBinding = (Binding<Operation>)linker.requestBinding("members/br.com.normerio.revmundoestranhonoandroid3.operation.Operation", RefreshOffersOperation.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(operationBinding);
  }

  @Override public void injectMembers(RefreshOffersOperation object) {
    // The class's own field is set before supertype injection runs, and both values come from
    // bindings resolved in attach.
    object._entitlementService = _entitlementService.get();
    operationBinding.injectMembers(object);
  }

}
