/*
 * Builds the singleton AuthenticationModel and fills its injected fields. attach resolves seven
 * bindings through the linker by class name. getDependencies splits them into the two constructor
 * arguments and the five field dependencies. get constructs the model with the first two and then
 * calls injectMembers, which assigns the other five. attach must complete before get or
 * injectMembers, since both dereference the binding fields it sets.
 */
package br.com.normerio.revmundoestranhonoandroid3.auth;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.utils.DatabaseUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code AuthenticationModel}.
 *
 * Note: This class was generated using Dagger's compiler and can be ignored.
 */
public final class AuthenticationModel$$InjectAdapter
    extends Binding<AuthenticationModel> implements MembersInjector<AuthenticationModel>, Provider<AuthenticationModel> {
  /**
   * The parameter_ prefix marks constructor arguments and the field_ prefix marks members assigned
   * after construction. This split decides which set getDependencies puts each binding in.
   */
  private Binding<SignalFactory> parameter_signalFactory;
  private Binding<AuthenticationProvider> parameter_authenticationProvider;
  private Binding<OperationFactory> field__operationFactory;
  private Binding<BackgroundExecutor> field__executor;
  private Binding<PinManager> field__pinManager;
  private Binding<DatabaseUtils> field__databaseUtils;
  private Binding<SettingsService> field__settingsService;

  public AuthenticationModel$$InjectAdapter() {
    // Both the provide and members keys are given and the singleton flag is true, matching the
    // @Singleton model.
    super("br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel", "members/br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel", true, AuthenticationModel.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the dependency's fully qualified class name. The class passed is the requester,
    // and lookups use this adapter's class loader.
    parameter_signalFactory = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory", AuthenticationModel.class, getClass().getClassLoader());
    parameter_authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationProvider", AuthenticationModel.class, getClass().getClassLoader());
    field__operationFactory = (Binding<OperationFactory>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory", AuthenticationModel.class, getClass().getClassLoader());
    field__executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor", AuthenticationModel.class, getClass().getClassLoader());
    field__pinManager = (Binding<PinManager>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager", AuthenticationModel.class, getClass().getClassLoader());
    field__databaseUtils = (Binding<DatabaseUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.DatabaseUtils", AuthenticationModel.class, getClass().getClassLoader());
    field__settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService", AuthenticationModel.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go in getBindings, and the five injected fields go in
    // injectMembersBindings.
    getBindings.add(parameter_signalFactory);
    getBindings.add(parameter_authenticationProvider);
    injectMembersBindings.add(field__operationFactory);
    injectMembersBindings.add(field__executor);
    injectMembersBindings.add(field__pinManager);
    injectMembersBindings.add(field__databaseUtils);
    injectMembersBindings.add(field__settingsService);
  }

  @Override
  public AuthenticationModel get() {
    // The model's constructor already subscribes to the provider's changed signal, so its handler
    // is registered while the five fields are still null. injectMembers fills them before get
    // returns.
    AuthenticationModel result = new AuthenticationModel(parameter_signalFactory.get(), parameter_authenticationProvider.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationModel object) {
    // Each assignment copies its binding's current instance directly, so the order of these lines
    // has no effect.
    object._operationFactory = field__operationFactory.get();
    object._executor = field__executor.get();
    object._pinManager = field__pinManager.get();
    object._databaseUtils = field__databaseUtils.get();
    object._settingsService = field__settingsService.get();
  }

}
