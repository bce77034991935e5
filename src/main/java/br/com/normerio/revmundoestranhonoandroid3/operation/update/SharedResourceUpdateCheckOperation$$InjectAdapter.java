/*
 * Dagger members injector for SharedResourceUpdateCheckOperation, covering its two injected
 * services and the Operation supertype. attach resolves the three bindings, and getDependencies
 * lists them all as members-injection dependencies. injectMembers copies each service into the
 * instance, then passes the instance to the supertype binding. attach must run first, because the
 * binding fields start out null.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.update;

import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<SharedResourceUpdateCheckOperation>} implementation which satisfies
 * Dagger's required API contracts.
 */
public final class SharedResourceUpdateCheckOperation$$InjectAdapter extends Binding<SharedResourceUpdateCheckOperation> implements MembersInjector<SharedResourceUpdateCheckOperation> {
  /**
   * Set by attach from the dependency's fully qualified class name; null before that.
   */
  private Binding<SettingsService> _settingsService;
  private Binding<EntitlementHelper> _entitlementHelper;
  private Binding<Operation> supertype;

  public SharedResourceUpdateCheckOperation$$InjectAdapter() {
    // With no provide key, instances are built elsewhere and this binding only fills their fields.
    super(null, "members/br.com.normerio.revmundoestranhonoandroid3.operation.update.SharedResourceUpdateCheckOperation", false, SharedResourceUpdateCheckOperation.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService", SharedResourceUpdateCheckOperation.class, getClass().getClassLoader());
    _entitlementHelper = (Binding<EntitlementHelper>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementHelper", SharedResourceUpdateCheckOperation.class, getClass().getClassLoader());
    // Operation's own fields are covered through its "members/" binding rather than repeated in
    // this adapter.
    supertype = (Binding<Operation>) linker.requestBinding("members/br.com.normerio.revmundoestranhonoandroid3.operation.Operation", SharedResourceUpdateCheckOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings, because no object is constructed by this adapter.
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_entitlementHelper);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of all injected fields.
   */
  @Override
  public void injectMembers(SharedResourceUpdateCheckOperation object) {
    object._settingsService = _settingsService.get();
    object._entitlementHelper = _entitlementHelper.get();
    // Supertype fields are filled after the subclass's own fields, on the same instance.
    supertype.injectMembers(object);
  }

}
