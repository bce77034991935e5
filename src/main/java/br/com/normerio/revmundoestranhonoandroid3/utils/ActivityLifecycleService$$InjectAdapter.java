package br.com.normerio.revmundoestranhonoandroid3.utils;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ActivityLifecycleService>} implementation which satisfies
 * Dagger's required API, most notably, during injection of members on
 * {@code @Inject}-annotated fields and constructor parameters.
 */
public final class ActivityLifecycleService$$InjectAdapter extends Binding<ActivityLifecycleService> implements Provider<ActivityLifecycleService> {
  private Binding<MainApplication> app;
  private Binding<SignalFactory> signalFactory;

  public ActivityLifecycleService$$InjectAdapter() {
    // The keys are the fully qualified class name. "true" marks the binding as a singleton,
    // matching the class annotation.
    super("br.com.normerio.revmundoestranhonoandroid3.utils.ActivityLifecycleService", "members/br.com.normerio.revmundoestranhonoandroid3.utils.ActivityLifecycleService", true, br.com.normerio.revmundoestranhonoandroid3.utils.ActivityLifecycleService.class);
  }

  /**
   * Used internally to link bindings/providers together at run
   * time according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Dependencies are looked up by class-name string, so renaming or moving MainApplication or
    // SignalFactory requires changing these keys.
    app = (Binding<MainApplication>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.MainApplication", ActivityLifecycleService.class, getClass().getClassLoader());
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory", ActivityLifecycleService.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies in Dagger's required
   * representation.
   */
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are constructor parameters, so they go in getBindings. The service has no
    // injected fields.
    getBindings.add(app);
    getBindings.add(signalFactory);
  }

  /**
   * Returns the fully injected instance per Dagger's API.
   */
  @Override
  public ActivityLifecycleService get() {
    // Constructing the service registers lifecycle callbacks with the application, so each
    // instance built here adds its own registration.
    ActivityLifecycleService result = new ActivityLifecycleService(app.get(), signalFactory.get());
    return result;
  }

}
