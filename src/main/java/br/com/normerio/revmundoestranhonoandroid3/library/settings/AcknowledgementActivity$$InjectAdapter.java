/*
 * Dagger 1 binding that builds and fills AcknowledgementActivity: attach looks up bindings for the
 * three injected field types and for the DpsActivity members, getDependencies reports them to the
 * graph, and injectMembers copies provided instances into the activity's package-private fields
 * before delegating to the superclass binding. attach must run before get or injectMembers, since
 * the binding fields stay null until then.
 */
package br.com.normerio.revmundoestranhonoandroid3.library.settings;

import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.DpsActivity;
import br.com.normerio.revmundoestranhonoandroid3.utils.FontUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Acts as provider, members injector and binding at once, so the graph can use one object both to
 * construct the activity and to inject into it.
 */
public final class AcknowledgementActivity$$InjectAdapter extends Binding<AcknowledgementActivity> implements MembersInjector<AcknowledgementActivity>, Provider<AcknowledgementActivity> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<ChromeCustomization> _chromeCustomization;
  private Binding<FontUtils> _fontUtils;
  private Binding<DpsActivity> supertype;

  public AcknowledgementActivity$$InjectAdapter() {
    // The first key is used to provide instances and the members/ key to inject into existing
    // ones; false marks the binding as not a singleton, so instances are not cached.
    super("br.com.normerio.revmundoestranhonoandroid3.library.settings.AcknowledgementActivity", "members/br.com.normerio.revmundoestranhonoandroid3.library.settings.AcknowledgementActivity", false, AcknowledgementActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils", AcknowledgementActivity.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization", AcknowledgementActivity.class, getClass().getClassLoader());
    _fontUtils = (Binding<FontUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.FontUtils", AcknowledgementActivity.class, getClass().getClassLoader());
    // The members/ key asks for the superclass field injector rather than a DpsActivity provider,
    // so inherited injected fields are filled too.
    supertype = (Binding<DpsActivity>) linker.requestBinding("members/br.com.normerio.revmundoestranhonoandroid3.utils.DpsActivity", AcknowledgementActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_chromeCustomization);
    injectMembersBindings.add(_fontUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AcknowledgementActivity get() {
    AcknowledgementActivity result = new AcknowledgementActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AcknowledgementActivity object) {
    object._deviceUtils = _deviceUtils.get();
    object._chromeCustomization = _chromeCustomization.get();
    object._fontUtils = _fontUtils.get();
    supertype.injectMembers(object);
  }

}
