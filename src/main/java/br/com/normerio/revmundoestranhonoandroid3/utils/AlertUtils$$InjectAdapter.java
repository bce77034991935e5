package br.com.normerio.revmundoestranhonoandroid3.utils;

import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<AlertUtils>} implementation which satisfies
 * Dagger's required API, most notably, during injection of members on
 * {@code @Inject}-annotated fields and constructor parameters.
 */
public final class AlertUtils$$InjectAdapter extends Binding<AlertUtils> implements MembersInjector<AlertUtils>, Provider<AlertUtils> {
  /**
   * There is one binding per injected field of AlertUtils, and each field name matches.
   */
  private Binding<PreferencesService> _preferencesService;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<ChromeCustomization> _chromeCustomization;
  private Binding<FontUtils> _fontUtils;

  public AlertUtils$$InjectAdapter() {
    // The keys are the fully qualified class name, and "true" makes the binding a singleton. The
    // class is required by AlertUtils itself.
    super("br.com.normerio.revmundoestranhonoandroid3.utils.AlertUtils", "members/br.com.normerio.revmundoestranhonoandroid3.utils.AlertUtils", true, br.com.normerio.revmundoestranhonoandroid3.utils.AlertUtils.class);
  }

  /**
   * Used internally to link bindings/providers together at run
   * time according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are class-name strings, so moving any of these types to another package requires
    // updating the matching key.
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.PreferencesService", AlertUtils.class, getClass().getClassLoader());
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.NetworkUtils", AlertUtils.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils", AlertUtils.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization", AlertUtils.class, getClass().getClassLoader());
    _fontUtils = (Binding<FontUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.FontUtils", AlertUtils.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies in Dagger's required
   * representation.
   */
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five dependencies are injected fields rather than constructor parameters, so they are
    // reported as members bindings.
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_chromeCustomization);
    injectMembersBindings.add(_fontUtils);
  }

  /**
   * Returns the fully injected instance per Dagger's API.
   */
  @Override
  public AlertUtils get() {
    // The no-argument constructor runs first, then the fields are filled in. Until injectMembers
    // returns, every injected field of the instance is null.
    AlertUtils result = new AlertUtils();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject}-annotated fields in the given instance,
   * satisfying the contract of {@link MembersInjector#injectMembers(Object)}
   */
  @Override
  public void injectMembers(AlertUtils object) {
    // These direct field writes work only because the fields are package-private and this class is
    // in the same package. Making them private would break injection.
    object._preferencesService = _preferencesService.get();
    object._networkUtils = _networkUtils.get();
    object._threadUtils = _threadUtils.get();
    object._chromeCustomization = _chromeCustomization.get();
    object._fontUtils = _fontUtils.get();
  }

}
