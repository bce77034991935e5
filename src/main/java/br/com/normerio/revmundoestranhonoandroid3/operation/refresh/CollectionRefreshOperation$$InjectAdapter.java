package br.com.normerio.revmundoestranhonoandroid3.operation.refresh;

import br.com.normerio.revmundoestranhonoandroid3.operation.helpers.CollectionDependencyHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link CollectionRefreshOperation CollectionRefreshOperation}.
 * Injects its members and dependencies, and delegates to the superclass binding for supertype members.
 */
public final class CollectionRefreshOperation$$InjectAdapter extends Binding<CollectionRefreshOperation> implements MembersInjector<CollectionRefreshOperation> {
  private Binding<CollectionDependencyHelper> _helper;
  private Binding<EntityRefreshOperation> supertype;

  public CollectionRefreshOperation$$InjectAdapter() {
    // The "members/" key registers a members-only binding: this adapter fills fields on an
    // existing instance and never constructs one.
    super(null, "members/br.com.normerio.revmundoestranhonoandroid3.operation.refresh.CollectionRefreshOperation", false, CollectionRefreshOperation.class);
  }

  /**
   * Used internally to link bindings/provider together.
   */
  @Override
  public void attach(Linker linker) {
    _helper = (Binding<CollectionDependencyHelper>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.operation.helpers.CollectionDependencyHelper", CollectionRefreshOperation.class, getClass().getClassLoader());
    // The superclass is requested by its members key so that its injected fields are filled as
    // well.
    supertype = (Binding<EntityRefreshOperation>) linker.requestBinding("members/br.com.normerio.revmundoestranhonoandroid3.operation.refresh.EntityRefreshOperation", CollectionRefreshOperation.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_helper);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects the members of {@code object}.
   */
  @Override
  public void injectMembers(CollectionRefreshOperation object) {
    object._helper = _helper.get();
    // This class's field is set first, then the superclass adapter fills the inherited fields on
    // the same object.
    supertype.injectMembers(object);
  }

}
