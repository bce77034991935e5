/*
 * Dagger members-injection binding for LayoutRefreshOperation. attach resolves the EntityFactory
 * and BackgroundExecutor bindings plus the EntityRefreshOperation members binding. injectMembers
 * sets the layout's two fields and then delegates to that members binding, which fills the
 * inherited fields and passes the object on up to Operation. attach must run before injectMembers.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.refresh;

import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link LayoutRefreshOperation LayoutRefreshOperation}.
 * Injects its members and dependencies, and delegates to the superclass binding for supertype members.
 */
public final class LayoutRefreshOperation$$InjectAdapter extends Binding<LayoutRefreshOperation> implements MembersInjector<LayoutRefreshOperation> {
  private Binding<EntityFactory> _entityFactory;
  private Binding<BackgroundExecutor> _executor;
  private Binding<EntityRefreshOperation> supertype;

  public LayoutRefreshOperation$$InjectAdapter() {
    super(null, "members/br.com.normerio.revmundoestranhonoandroid3.operation.refresh.LayoutRefreshOperation", false, LayoutRefreshOperation.class);
  }

  /**
   * Used internally to link bindings/provider together.
   */
  @Override
  public void attach(Linker linker) {
    // The layout's own _entityFactory field shadows the inherited one, so both are injected: this
    // one here and the superclass field through the supertype binding.
    _entityFactory = (Binding<EntityFactory>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory", LayoutRefreshOperation.class, getClass().getClassLoader());
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor", LayoutRefreshOperation.class, getClass().getClassLoader());
    supertype = (Binding<EntityRefreshOperation>) linker.requestBinding("members/br.com.normerio.revmundoestranhonoandroid3.operation.refresh.EntityRefreshOperation", LayoutRefreshOperation.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_entityFactory);
    injectMembersBindings.add(_executor);
    // The supertype binding is listed so the linker also links the whole EntityRefreshOperation
    // chain.
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects the members of {@code object}.
   */
  @Override
  public void injectMembers(LayoutRefreshOperation object) {
    object._entityFactory = _entityFactory.get();
    object._executor = _executor.get();
    // Delegating last means the inherited fields, including EntityRefreshOperation's own
    // _entityFactory, are filled after this class's fields.
    supertype.injectMembers(object);
  }

}
