/*
 * Dagger binding that builds CollectionFragment instances and fills their nine injected fields. A
 * linker first calls attach, which looks up one binding per dependency by its fully qualified
 * class name. getDependencies then reports all nine bindings as members-injection dependencies and
 * none as constructor dependencies, since the fragment has a no-argument constructor. get creates
 * a fragment and hands it to injectMembers, which copies each binding's current value into the
 * matching field.
 */
package br.com.normerio.revmundoestranhonoandroid3.collectionview;

import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionViewUtils;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ViewControllerFactory;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link CollectionFragment}.
 */
public final class CollectionFragment$$InjectAdapter extends Binding<CollectionFragment>
    implements MembersInjector<CollectionFragment>, Provider<CollectionFragment> {
  private Binding<ViewControllerFactory> _controllerFactory;
  private Binding<CollectionViewUtils> _collectionViewUtils;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ChromeCustomization> _chromeCustomization;
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<BackgroundExecutor> _executor;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<ViewFactory> _viewFactory;
  private Binding<PinManager> _pinManager;

  /**
   * Registers the provider key and the "members/" key for CollectionFragment. The false argument
   * marks the binding as not a singleton, so each get call returns a new fragment.
   */
  public CollectionFragment$$InjectAdapter() {
    super("br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionFragment", "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionFragment", false, CollectionFragment.class);
  }

  /**
   * Must run before get or injectMembers: until then every binding field is null, and injecting
   * would throw a NullPointerException.
   */
  @Override
  public void attach(Linker linker) {
    // Each key string must match the fully qualified name of the requested type for the linker to
    // find its binding. The unchecked cast relies on that match.
    _controllerFactory = (Binding<ViewControllerFactory>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ViewControllerFactory", CollectionFragment.class, getClass().getClassLoader());
    _collectionViewUtils = (Binding<CollectionViewUtils>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionViewUtils", CollectionFragment.class, getClass().getClassLoader());
    _signalFactory = (Binding<SignalFactory>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory", CollectionFragment.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization", CollectionFragment.class, getClass().getClassLoader());
    _deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils", CollectionFragment.class, getClass().getClassLoader());
    _executor = (Binding<BackgroundExecutor>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor", CollectionFragment.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils", CollectionFragment.class, getClass().getClassLoader());
    _viewFactory = (Binding<ViewFactory>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory", CollectionFragment.class, getClass().getClassLoader());
    _pinManager = (Binding<PinManager>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager", CollectionFragment.class, getClass().getClassLoader());
  }

  /**
   * Everything goes into injectMembersBindings and nothing into getBindings, because construction
   * needs no arguments and all dependencies are field injections.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_controllerFactory);
    injectMembersBindings.add(_collectionViewUtils);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_chromeCustomization);
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_viewFactory);
    injectMembersBindings.add(_pinManager);
  }

  /**
   * Constructs with the no-argument constructor, then injects, so the fields are already set when
   * the caller receives the fragment.
   */
  @Override
  public CollectionFragment get() {
    CollectionFragment result = new CollectionFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Assigns the fields directly, so the CollectionFragment fields must stay visible to this class
   * in the same package. The values come from each binding's get, whose scope decides whether they
   * are shared.
   */
  @Override
  public void injectMembers(CollectionFragment object) {
    object._controllerFactory = _controllerFactory.get();
    object._collectionViewUtils = _collectionViewUtils.get();
    object._signalFactory = _signalFactory.get();
    object._chromeCustomization = _chromeCustomization.get();
    object._deviceUtils = _deviceUtils.get();
    object._executor = _executor.get();
    object._threadUtils = _threadUtils.get();
    object._viewFactory = _viewFactory.get();
    object._pinManager = _pinManager.get();
  }
}
