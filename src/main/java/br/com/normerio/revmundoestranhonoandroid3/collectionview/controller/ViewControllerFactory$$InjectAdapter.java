/*
 * Lets Dagger build and fill in the single ViewControllerFactory. The constructor registers two
 * lookup keys, and attach asks the Linker for one Binding per injected field, keyed by the
 * dependency's fully qualified class name. getDependencies then reports all of them as
 * member-injection dependencies. get calls the no-argument constructor and then injectMembers,
 * which copies each resolved value into the same-named field of the factory. attach must run
 * before get or injectMembers: until then every Binding field is null, and calling get on it
 * throws a NullPointerException.
 */
package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import br.com.normerio.revmundoestranhonoandroid3.analytics.ArticleEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.BannerEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.CollectionEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.SearchEvents;
import br.com.normerio.revmundoestranhonoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel;
import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revmundoestranhonoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.FontUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.NetworkUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.PreferencesService;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} that creates ViewControllerFactory instances and injects their fields.
 */
public final class ViewControllerFactory$$InjectAdapter extends Binding<ViewControllerFactory>
        implements MembersInjector<ViewControllerFactory>, Provider<ViewControllerFactory> {
  private Binding<SignalFactory> _signalFactory;
  private Binding<ArticleViewUtils> _articleViewUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<ThreadUtils> _threadUtils;
  /**
   * Named _executor rather than after its type, to match the target's field name. injectMembers
   * assigns it to object._executor.
   */
  private Binding<BackgroundExecutor> _executor;
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<ViewFactory> _viewFactory;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<CollectionEvents> _collectionEvents;
  private Binding<ArticleEvents> _articleEvents;
  private Binding<BannerEvents> _bannerEvents;
  private Binding<ReferralMetrics> _referralMetrics;
  private Binding<EntitlementService> _entitlementService;
  private Binding<AuthenticationModel> _authenticationModel;
  private Binding<PreferencesService> _preferencesService;
  private Binding<PurgeManager> _purgeManager;
  private Binding<SearchEvents> _searchEvents;
  private Binding<PinManager> _pinManager;
  private Binding<FontUtils> _fontUtils;
  private Binding<ChromeCustomization> _chromeCustomization;

  /**
   * Only sets the keys and the singleton flag; no dependency is resolved here.
   */
  public ViewControllerFactory$$InjectAdapter() {
    // The first key is used when the factory itself is requested, and the "members/" key when only
    // an existing instance needs its fields injected. The flag true marks the binding as a
    // singleton.
    super("br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ViewControllerFactory",
        "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ViewControllerFactory",
        true, ViewControllerFactory.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their declared dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request passes the dependency's class name as the key, ViewControllerFactory.class as
    // the requiring object, and this adapter's class loader. The key string must match the class
    // name exactly; if a class is renamed or moved and the string is not updated, that dependency
    // cannot be resolved.
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory", ViewControllerFactory.class, getClass().getClassLoader());
    _articleViewUtils = (Binding<ArticleViewUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ArticleViewUtils", ViewControllerFactory.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService", ViewControllerFactory.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils", ViewControllerFactory.class, getClass().getClassLoader());
    // The key is BackgroundExecutor, but the result is stored under _executor, the name used by
    // the factory's field.
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor", ViewControllerFactory.class, getClass().getClassLoader());
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils", ViewControllerFactory.class, getClass().getClassLoader());
    _viewFactory = (Binding<ViewFactory>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory", ViewControllerFactory.class, getClass().getClassLoader());
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.NetworkUtils", ViewControllerFactory.class, getClass().getClassLoader());
    _collectionEvents = (Binding<CollectionEvents>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.analytics.CollectionEvents", ViewControllerFactory.class, getClass().getClassLoader());
    _articleEvents = (Binding<ArticleEvents>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.analytics.ArticleEvents", ViewControllerFactory.class, getClass().getClassLoader());
    _bannerEvents = (Binding<BannerEvents>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.analytics.BannerEvents", ViewControllerFactory.class, getClass().getClassLoader());
    _referralMetrics = (Binding<ReferralMetrics>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.analytics.metrics.ReferralMetrics", ViewControllerFactory.class, getClass().getClassLoader());
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService", ViewControllerFactory.class, getClass().getClassLoader());
    _authenticationModel = (Binding<AuthenticationModel>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel", ViewControllerFactory.class, getClass().getClassLoader());
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.PreferencesService", ViewControllerFactory.class, getClass().getClassLoader());
    _purgeManager = (Binding<PurgeManager>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.operation.purge.PurgeManager", ViewControllerFactory.class, getClass().getClassLoader());
    _searchEvents = (Binding<SearchEvents>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.analytics.SearchEvents", ViewControllerFactory.class, getClass().getClassLoader());
    _pinManager = (Binding<PinManager>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager", ViewControllerFactory.class, getClass().getClassLoader());
    _fontUtils = (Binding<FontUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.FontUtils", ViewControllerFactory.class, getClass().getClassLoader());
    // This is the last of the twenty requests. A new @Inject field on the factory needs a matching
    // field here, a request in attach, an entry in getDependencies and an assignment in
    // injectMembers, or it stays null after injection.
    _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization", ViewControllerFactory.class, getClass().getClassLoader());
  }

  /**
   * Upon injection, this method is invoked to tell the injector
   * which other bindings this binding depends on.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none into getBindings, because the
    // factory's constructor takes no parameters. All of its dependencies arrive through fields.
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_articleViewUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_viewFactory);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_collectionEvents);
    injectMembersBindings.add(_articleEvents);
    injectMembersBindings.add(_bannerEvents);
    injectMembersBindings.add(_referralMetrics);
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_authenticationModel);
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(_purgeManager);
    injectMembersBindings.add(_searchEvents);
    injectMembersBindings.add(_pinManager);
    injectMembersBindings.add(_fontUtils);
    // A binding left out of this set is not reported to the linker as a dependency of this
    // adapter, even though injectMembers still calls its get.
    injectMembersBindings.add(_chromeCustomization);
  }

  /**
   * Creates a new instance, injects its members and returns it.
   */
  @Override
  public ViewControllerFactory get() {
    // Right after construction all twenty fields of the new factory are null. The next call fills
    // them before the instance is handed out.
    ViewControllerFactory result = new ViewControllerFactory();
    // Construction and field injection are kept separate so that injectMembers can also be used on
    // its own, for an instance that was created elsewhere.
    injectMembers(result);
    return result;
  }

  /**
   * Injects the bound dependencies into the provided instance.
   */
  @Override
  public void injectMembers(ViewControllerFactory object) {
    // Each get returns the value from the binding that attach resolved. Assignments run in the
    // order of the Binding fields, so a failing dependency leaves the fields after it unset.
    object._signalFactory = _signalFactory.get();
    object._articleViewUtils = _articleViewUtils.get();
    object._settingsService = _settingsService.get();
    object._threadUtils = _threadUtils.get();
    object._executor = _executor.get();
    object._deviceUtils = _deviceUtils.get();
    object._viewFactory = _viewFactory.get();
    object._networkUtils = _networkUtils.get();
    object._collectionEvents = _collectionEvents.get();
    object._articleEvents = _articleEvents.get();
    object._bannerEvents = _bannerEvents.get();
    object._referralMetrics = _referralMetrics.get();
    object._entitlementService = _entitlementService.get();
    object._authenticationModel = _authenticationModel.get();
    object._preferencesService = _preferencesService.get();
    object._purgeManager = _purgeManager.get();
    object._searchEvents = _searchEvents.get();
    object._pinManager = _pinManager.get();
    object._fontUtils = _fontUtils.get();
    // Once this last assignment runs, every dependency passed on by createEntityViewController,
    // createHudViewController and the other create methods has been set.
    object._chromeCustomization = _chromeCustomization.get();
  }

}
