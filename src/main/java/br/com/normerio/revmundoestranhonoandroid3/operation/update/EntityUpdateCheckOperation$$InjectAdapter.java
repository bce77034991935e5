/*
 * Links and applies Dagger field injection for EntityUpdateCheckOperation. attach resolves one
 * binding for each of the six injected services, plus the members binding of the Operation
 * supertype. getDependencies reports all seven bindings as members-injection dependencies so the
 * object graph can check them. injectMembers copies each binding's value into the matching field
 * of an existing instance, then hands the instance to the supertype binding. attach must run
 * before the other two methods, because until then every binding field is null.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.update;

import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revmundoestranhonoandroid3.utils.HttpUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<EntityUpdateCheckOperation>} implementation which satisfies
 * Dagger's required API contracts.
 */
public final class EntityUpdateCheckOperation$$InjectAdapter extends Binding<EntityUpdateCheckOperation> implements MembersInjector<EntityUpdateCheckOperation> {
  /**
   * Each binding is looked up by the dependency's fully qualified class name and stays null until
   * attach has run.
   */
  private Binding<HttpUtils> _httpUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<EntityFactory> _entityFactory;
  private Binding<VersionedEntityMimeTypes> _versionedMimeTypes;
  private Binding<EntitlementHelper> _entitlementHelper;
  private Binding<EntityDeliveryServiceParser> _entityParser;
  /**
   * Covers the injectable fields declared on Operation itself, so they are not listed one by one
   * in this adapter.
   */
  private Binding<Operation> supertype;

  public EntityUpdateCheckOperation$$InjectAdapter() {
    // The null provide key means this binding never constructs an instance, only fills fields
    // under the "members/" key; the class itself is given as the one requiring the binding.
    super(null, "members/br.com.normerio.revmundoestranhonoandroid3.operation.update.EntityUpdateCheckOperation", false, EntityUpdateCheckOperation.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Each request names EntityUpdateCheckOperation as the requester and uses this adapter's class
    // loader to resolve the key.
    _httpUtils = (Binding<HttpUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.HttpUtils", EntityUpdateCheckOperation.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService", EntityUpdateCheckOperation.class, getClass().getClassLoader());
    _entityFactory = (Binding<EntityFactory>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory", EntityUpdateCheckOperation.class, getClass().getClassLoader());
    _versionedMimeTypes = (Binding<VersionedEntityMimeTypes>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.operation.VersionedEntityMimeTypes", EntityUpdateCheckOperation.class, getClass().getClassLoader());
    _entitlementHelper = (Binding<EntitlementHelper>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementHelper", EntityUpdateCheckOperation.class, getClass().getClassLoader());
    _entityParser = (Binding<EntityDeliveryServiceParser>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParser", EntityUpdateCheckOperation.class, getClass().getClassLoader());
    // The supertype is requested by its "members/" key with two extra flags, so Operation's fields
    // are handled by its own binding.
    supertype = (Binding<Operation>) linker.requestBinding("members/br.com.normerio.revmundoestranhonoandroid3.operation.Operation", EntityUpdateCheckOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into getBindings, because this adapter only
    // populates fields and never provides an object.
    injectMembersBindings.add(_httpUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_entityFactory);
    injectMembersBindings.add(_versionedMimeTypes);
    injectMembersBindings.add(_entitlementHelper);
    injectMembersBindings.add(_entityParser);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of all injected fields.
   */
  @Override
  public void injectMembers(EntityUpdateCheckOperation object) {
    // get() is called once per injected instance, so whether instances are shared is decided by
    // each bound provider, not here.
    object._httpUtils = _httpUtils.get();
    object._settingsService = _settingsService.get();
    object._entityFactory = _entityFactory.get();
    object._versionedMimeTypes = _versionedMimeTypes.get();
    object._entitlementHelper = _entitlementHelper.get();
    object._entityParser = _entityParser.get();
    // Supertype injection runs last, on the same instance, after the subclass fields are set.
    supertype.injectMembers(object);
  }

}
