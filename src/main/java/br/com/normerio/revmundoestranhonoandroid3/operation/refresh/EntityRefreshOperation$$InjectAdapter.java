/*
 * Dagger members-injection binding that fills the seven injected fields of an
 * EntityRefreshOperation and then passes the object on to the Operation members binding. The
 * linker calls attach first to resolve each field's binding by its key string. getDependencies
 * reports those bindings so the graph can validate and link them. injectMembers then reads a value
 * from each binding into the object. Calling injectMembers before attach would dereference null
 * binding fields.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.refresh;

import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revmundoestranhonoandroid3.logging.LoggingService;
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
 * A binding for {@link EntityRefreshOperation EntityRefreshOperation}.
 * Injects its members and dependencies, and delegates to the superclass binding for supertype members.
 */
public final class EntityRefreshOperation$$InjectAdapter extends Binding<EntityRefreshOperation> implements MembersInjector<EntityRefreshOperation> {
  /**
   * Each field holds the binding that supplies the like-named field of EntityRefreshOperation.
   * They are null until attach runs.
   */
  private Binding<HttpUtils> _httpUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<EntityFactory> _entityFactory;
  private Binding<LoggingService> _loggingService;
  private Binding<VersionedEntityMimeTypes> _versionedMimeTypes;
  private Binding<EntitlementHelper> _entitlementHelper;
  private Binding<EntityDeliveryServiceParser> _entityParser;
  /**
   * Members binding for the Operation superclass, used so fields declared there are injected as
   * well.
   */
  private Binding<Operation> supertype;

  public EntityRefreshOperation$$InjectAdapter() {
    // The "members/" key marks this as a members-only binding: it injects fields of an existing
    // object rather than constructing one.
    super(null, "members/br.com.normerio.revmundoestranhonoandroid3.operation.refresh.EntityRefreshOperation", false, EntityRefreshOperation.class);
  }

  /**
   * Used internally to link bindings/provider together.
   */
  @Override
  public void attach(Linker linker) {
    // Each key is a fully qualified class name, so renaming or moving any of these types requires
    // the matching string here to change too.
    _httpUtils = (Binding<HttpUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.HttpUtils", EntityRefreshOperation.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService", EntityRefreshOperation.class, getClass().getClassLoader());
    _entityFactory = (Binding<EntityFactory>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory", EntityRefreshOperation.class, getClass().getClassLoader());
    _loggingService = (Binding<LoggingService>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.logging.LoggingService", EntityRefreshOperation.class, getClass().getClassLoader());
    _versionedMimeTypes = (Binding<VersionedEntityMimeTypes>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.operation.VersionedEntityMimeTypes", EntityRefreshOperation.class, getClass().getClassLoader());
    _entitlementHelper = (Binding<EntitlementHelper>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementHelper", EntityRefreshOperation.class, getClass().getClassLoader());
    _entityParser = (Binding<EntityDeliveryServiceParser>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParser", EntityRefreshOperation.class, getClass().getClassLoader());
    // The supertype binding is requested under Operation's members key, not a provider key,
    // because only its fields need filling.
    supertype = (Binding<Operation>) linker.requestBinding("members/br.com.normerio.revmundoestranhonoandroid3.operation.Operation", EntityRefreshOperation.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding is reported as a members-injection dependency, including supertype, so the
    // linker resolves the whole chain before any injection happens.
    injectMembersBindings.add(_httpUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_entityFactory);
    injectMembersBindings.add(_loggingService);
    injectMembersBindings.add(_versionedMimeTypes);
    injectMembersBindings.add(_entitlementHelper);
    injectMembersBindings.add(_entityParser);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects the members of {@code object}.
   */
  @Override
  public void injectMembers(EntityRefreshOperation object) {
    // Each get() asks the linked binding for an instance and stores it straight into the
    // package-visible field.
    object._httpUtils = _httpUtils.get();
    object._settingsService = _settingsService.get();
    object._entityFactory = _entityFactory.get();
    object._loggingService = _loggingService.get();
    object._versionedMimeTypes = _versionedMimeTypes.get();
    object._entitlementHelper = _entitlementHelper.get();
    object._entityParser = _entityParser.get();
    // Superclass members are injected after this class's own fields, so Operation's fields are set
    // last.
    supertype.injectMembers(object);
  }

}
