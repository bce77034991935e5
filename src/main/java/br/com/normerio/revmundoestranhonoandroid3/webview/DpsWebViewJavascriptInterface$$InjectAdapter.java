/*
 * A Dagger binding fills the two @Inject fields of DpsWebViewJavascriptInterface on an instance
 * created elsewhere. attach must run before injectMembers, because it sets the bindings that
 * injectMembers reads. The interface's constructor triggers this injection through the application
 * graph.
 */
package br.com.normerio.revmundoestranhonoandroid3.webview;

import br.com.normerio.revmundoestranhonoandroid3.utils.ExternalIntentHandler;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A class used by Dagger to inject the dependencies of DpsWebViewJavascriptInterface.
 *
 */
public final class DpsWebViewJavascriptInterface$$InjectAdapter extends Binding<DpsWebViewJavascriptInterface>
    implements MembersInjector<DpsWebViewJavascriptInterface> {
  private Binding<ExternalIntentHandler> _externalIntentHandler;
  private Binding<ThreadUtils> _threadUtils;

  public DpsWebViewJavascriptInterface$$InjectAdapter() {
    // A null provide key means this binding cannot build instances, only inject members. The false
    // flag marks it as not a singleton.
    super(null, "members/br.com.normerio.revmundoestranhonoandroid3.webview.DpsWebViewJavascriptInterface", false, DpsWebViewJavascriptInterface.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _externalIntentHandler = (Binding<ExternalIntentHandler>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.ExternalIntentHandler", DpsWebViewJavascriptInterface.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>)linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils", DpsWebViewJavascriptInterface.class, getClass().getClassLoader());
  }

  /**
   * Only member-injection dependencies are reported; getBindings stays empty because no
   * constructor injection is done here.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_externalIntentHandler);
    injectMembersBindings.add(_threadUtils);
  }

  @Override public void injectMembers(DpsWebViewJavascriptInterface object) {
    // get() is called on each binding at every injection.
    object._externalIntentHandler = _externalIntentHandler.get();
    object._threadUtils = _threadUtils.get();
  }
}
