/*
 * Dagger 1 binding for SettingsActivity: attach requests the DeviceUtils, ChromeCustomization and
 * FontUtils bindings plus the DpsActivity members binding, getDependencies lists all four as
 * field-injection dependencies, and injectMembers assigns the three fields and then runs the
 * superclass injector. get creates a new activity with the no-argument constructor and injects it.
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

public final class SettingsActivity$$InjectAdapter extends Binding<SettingsActivity> implements MembersInjector<SettingsActivity>, Provider<SettingsActivity> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<ChromeCustomization> _chromeCustomization;
  private Binding<FontUtils> _fontUtils;
  private Binding<DpsActivity> supertype;

  public SettingsActivity$$InjectAdapter() {
    // Provide key and members key both name SettingsActivity; the false flag leaves instances
    // uncached.
    super("br.com.normerio.revmundoestranhonoandroid3.library.settings.SettingsActivity", "members/br.com.normerio.revmundoestranhonoandroid3.library.settings.SettingsActivity", false, SettingsActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each lookup names SettingsActivity as the requesting class and uses this adapter's class
    // loader.
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.DeviceUtils", SettingsActivity.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization", SettingsActivity.class, getClass().getClassLoader());
    _fontUtils = (Binding<FontUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.FontUtils", SettingsActivity.class, getClass().getClassLoader());
    supertype = (Binding<DpsActivity>) linker.requestBinding("members/br.com.normerio.revmundoestranhonoandroid3.utils.DpsActivity", SettingsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members set and none into the get set, because the activity is built by
    // its constructor, not from injected arguments.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_chromeCustomization);
    injectMembersBindings.add(_fontUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsActivity get() {
    SettingsActivity result = new SettingsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsActivity object) {
    object._deviceUtils = _deviceUtils.get();
    object._chromeCustomization = _chromeCustomization.get();
    object._fontUtils = _fontUtils.get();
    // Superclass fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
