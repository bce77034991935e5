/*
 * A Dagger binding both builds InAppBrowserFragment instances and fills their four injected
 * fields: web view utilities, external intent handler, web view client factory and chrome
 * customization. get() creates a fragment with the no-arg constructor and passes it to
 * injectMembers. injectMembers can also be used alone on a fragment created elsewhere, for example
 * one the framework re-creates. attach must run before either method, because it resolves the four
 * bindings they read from.
 */
package br.com.normerio.revmundoestranhonoandroid3.webview;

import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.utils.ExternalIntentHandler;
import br.com.normerio.revmundoestranhonoandroid3.web.WebViewUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a two step method injection.
 * First, a new InAppBrowserFragment instance is created, using the default,
 * no-arg constructor.
 * Second, its @Inject fields are set by the MembersInjector.
 *
 */
public final class InAppBrowserFragment$$InjectAdapter extends Binding<InAppBrowserFragment>
    implements MembersInjector<InAppBrowserFragment>, Provider<InAppBrowserFragment> {
  private Binding<WebViewUtils> _webViewUtils;
  private Binding<ExternalIntentHandler> _externalIntentHandler;
  private Binding<WebViewClientFactory> _webViewClientFactory;
  private Binding<ChromeCustomization> _chromeCustomization;

  public InAppBrowserFragment$$InjectAdapter() {
    // Unlike the two adapters above, this one has a non-null provide key, so the graph can request
    // fragments directly. The false flag means each request builds a new one.
    super("br.com.normerio.revmundoestranhonoandroid3.webview.InAppBrowserFragment", "members/br.com.normerio.revmundoestranhonoandroid3.webview.InAppBrowserFragment", false, InAppBrowserFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _webViewUtils = (Binding<WebViewUtils>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.web.WebViewUtils", InAppBrowserFragment.class, getClass().getClassLoader());
    _externalIntentHandler = (Binding<ExternalIntentHandler>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.ExternalIntentHandler", InAppBrowserFragment.class, getClass().getClassLoader());
    _webViewClientFactory = (Binding<WebViewClientFactory>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.webview.WebViewClientFactory", InAppBrowserFragment.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization", InAppBrowserFragment.class, getClass().getClassLoader());
  }

  /**
   * Only member-injection bindings are reported, because construction uses the no-arg constructor
   * and needs nothing.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_webViewUtils);
    injectMembersBindings.add(_externalIntentHandler);
    injectMembersBindings.add(_webViewClientFactory);
    injectMembersBindings.add(_chromeCustomization);
  }

  @Override public InAppBrowserFragment get() {
    InAppBrowserFragment result = new InAppBrowserFragment();
    // Fields are set right after construction, before the fragment is returned to any caller.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(InAppBrowserFragment object) {
    // Each field gets a fresh get() on every injection, in the order the bindings were attached.
    object._webViewUtils = _webViewUtils.get();
    object._externalIntentHandler = _externalIntentHandler.get();
    object._webViewClientFactory = _webViewClientFactory.get();
    object._chromeCustomization = _chromeCustomization.get();
  }
}
