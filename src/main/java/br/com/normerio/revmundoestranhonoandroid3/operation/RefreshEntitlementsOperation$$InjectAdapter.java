/*
 * Injects an EntitlementService and a LoggingService into an existing
 * RefreshEntitlementsOperation, then passes the same object to the Operation members binding so
 * inherited fields are filled too. The linker calls attach to resolve the three bindings by key.
 * getDependencies reports them as members-injection dependencies so they are linked before use.
 * injectMembers then reads them, so calling it before attach would dereference null fields.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation;

import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revmundoestranhonoandroid3.logging.LoggingService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing a MembersInjector. 
 */
public final class RefreshEntitlementsOperation$$InjectAdapter extends Binding<RefreshEntitlementsOperation> implements MembersInjector<RefreshEntitlementsOperation> {
  private Binding<EntitlementService> _entitlementService;
  private Binding<LoggingService> _loggingService;
  private Binding<Operation> operationBinding;

  public RefreshEntitlementsOperation$$InjectAdapter() {
    // A null provide key makes this a members-only binding: it cannot create instances, only fill
    // the fields of ones built elsewhere through the constructor. The false flag marks it as not a
    // singleton.
    super(null, "members/br.com.normerio.revmundoestranhonoandroid3.operation.RefreshEntitlementsOperation", false, RefreshEntitlementsOperation.class);
  }

  @Override public void attach(Linker linker) {
    _entitlementService = (Binding<EntitlementService>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService", RefreshEntitlementsOperation.class, getClass().getClassLoader());
    _loggingService = (Binding<LoggingService>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.logging.LoggingService", RefreshEntitlementsOperation.class, getClass().getClassLoader());
    // The "members/" key asks for the supertype's field injector, and mustHaveInjections set to
    // false lets Operation have no injectable fields of its own.
    operationBinding = (Binding<Operation>)linker.requestBinding("members/br.com.normerio.revmundoestranhonoandroid3.operation.Operation", RefreshEntitlementsOperation.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_loggingService);
    injectMembersBindings.add(operationBinding);
  }

  @Override public void injectMembers(RefreshEntitlementsOperation object) {
    object._entitlementService = _entitlementService.get();
    object._loggingService = _loggingService.get();
    operationBinding.injectMembers(object);
  }

}
