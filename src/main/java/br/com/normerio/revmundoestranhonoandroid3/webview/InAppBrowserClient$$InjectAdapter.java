/*
 * A Dagger binding sets the NetworkUtils and SharedResourceUtils fields of an existing
 * InAppBrowserClient. attach must resolve both bindings before injectMembers reads them.
 * InAppBrowserClient calls this injection itself from its constructor.
 */
package br.com.normerio.revmundoestranhonoandroid3.webview;

import br.com.normerio.revmundoestranhonoandroid3.utils.NetworkUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.SharedResourceUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A class used by Dagger to inject the dependencies of InAppBrowserClient.
 *
 */
public final class InAppBrowserClient$$InjectAdapter extends Binding<InAppBrowserClient>
    implements MembersInjector<InAppBrowserClient> {
  private Binding<NetworkUtils> _networkUtils;
  private Binding<SharedResourceUtils> _sharedResourceUtils;

  public InAppBrowserClient$$InjectAdapter() {
    // A null provide key means instances are never created here, only injected. The false flag
    // means not a singleton.
    super(null, "members/br.com.normerio.revmundoestranhonoandroid3.webview.InAppBrowserClient", false, InAppBrowserClient.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _networkUtils = (Binding<NetworkUtils>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.NetworkUtils", InAppBrowserClient.class, getClass().getClassLoader());
    _sharedResourceUtils = (Binding<SharedResourceUtils>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.SharedResourceUtils", InAppBrowserClient.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are member injections; no constructor bindings are reported.
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_sharedResourceUtils);
  }

  @Override public void injectMembers(InAppBrowserClient object) {
    // A fresh get() runs on each injection, once for each field.
    object._networkUtils = _networkUtils.get();
    object._sharedResourceUtils = _sharedResourceUtils.get();
  }
}
