/*
 * Lets Dagger's object graph build and fill a ViewFactory. attach resolves a binding for each of
 * the ten dependencies by its fully qualified class-name key through the Linker. getDependencies
 * reports those bindings as members-injection dependencies. get creates a ViewFactory with its
 * no-argument constructor and calls injectMembers, which copies each binding's current value into
 * the matching package-visible field of the factory. attach must run before get or injectMembers,
 * because the binding fields stay null until it does.
 */
package br.com.normerio.revmundoestranhonoandroid3.utils.factories;

import br.com.normerio.revmundoestranhonoandroid3.analytics.CollectionEvents;
import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revmundoestranhonoandroid3.purchasing.PurchasingService;
import br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger Adapter for {@link br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory}.
 */
public final class ViewFactory$$InjectAdapter extends Binding<ViewFactory>
        implements MembersInjector<ViewFactory>, Provider<ViewFactory> {
  private Binding<AuthenticationModel> _authModel;
  private Binding<PinManager> _pinManager;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<CollectionEvents> _collectionEvents;
  private Binding<EntitlementService> _entitlementService;
  private Binding<BackgroundExecutor> _executor;
  private Binding<SettingsService> _settingsService;
  private Binding<PurchasingService> _purchasingService;
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<ChromeCustomization> _chromeCustomization;

  public ViewFactory$$InjectAdapter() {
    // Passes the provide key (the class name), the members key (the same name prefixed with
    // "members/"), true as the singleton flag to match @Singleton on ViewFactory, and
    // ViewFactory.class as the object that requires the binding.
    super("br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory", "members/br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory", true, ViewFactory.class);
  }

  /**
   * Used internally by dagger to get linked dependencies during initialisation.
   */
  @Override
  public void attach(Linker linker) {
    // Each key string must equal the fully qualified name of the field's type, because that string
    // is what the Linker looks up. If one of these classes is renamed without changing its key,
    // the lookup targets a different binding. The casts are unchecked, and ViewFactory.class names
    // the requester.
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService", ViewFactory.class, getClass().getClassLoader());
    _authModel = (Binding<AuthenticationModel>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel", ViewFactory.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils", ViewFactory.class, getClass().getClassLoader());
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor", ViewFactory.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService", ViewFactory.class, getClass().getClassLoader());
    _pinManager = (Binding<PinManager>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager", ViewFactory.class, getClass().getClassLoader());
    _collectionEvents = (Binding<CollectionEvents>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.analytics.CollectionEvents", ViewFactory.class, getClass().getClassLoader());
    _purchasingService = (Binding<PurchasingService>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.purchasing.PurchasingService", ViewFactory.class, getClass().getClassLoader());
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils", ViewFactory.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization", ViewFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_authModel);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_pinManager);
    injectMembersBindings.add(_collectionEvents);
    injectMembersBindings.add(_purchasingService);
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_chromeCustomization);
  }

  @Override
  public ViewFactory get() {
    // Each call builds a fresh instance. Any reuse across requests comes from the singleton flag
    // given to the constructor, not from this method.
    ViewFactory result = new ViewFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ViewFactory object) {
    // Each get() asks that dependency's binding for its value at this moment. The assignments
    // follow attach's request order rather than the field declaration order, and nothing in the
    // shown code depends on which order they run in.
    object._entitlementService = _entitlementService.get();
    object._authModel = _authModel.get();
    object._threadUtils = _threadUtils.get();
    object._executor = _executor.get();
    object._settingsService = _settingsService.get();
    object._pinManager = _pinManager.get();
    object._collectionEvents = _collectionEvents.get();
    object._purchasingService = _purchasingService.get();
    object._deviceUtils = _deviceUtils.get();
    object._chromeCustomization = _chromeCustomization.get();
  }
}
