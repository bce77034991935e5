package br.com.normerio.revmundoestranhonoandroid3.utils;

import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;

import com.fasterxml.jackson.core.JsonFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<AmasParser>} implementation which satisfies
 * Dagger's required API, most notably, during injection of members on
 * {@code @Inject}-annotated fields and constructor parameters.
 */
public final class AmasParser$$InjectAdapter extends Binding<AmasParser> implements MembersInjector<AmasParser>, Provider<AmasParser> {
  /**
   * JsonFactory is looked up by its library class name, so the graph must provide a JsonFactory
   * binding for this to link.
   */
  private Binding<JsonFactory> _jsonFactory;
  private Binding<EntityFactory> _entityFactory;

  public AmasParser$$InjectAdapter() {
    // The keys are the fully qualified class name, and "true" makes the binding a singleton.
    super("br.com.normerio.revmundoestranhonoandroid3.utils.AmasParser", "members/br.com.normerio.revmundoestranhonoandroid3.utils.AmasParser", true, br.com.normerio.revmundoestranhonoandroid3.utils.AmasParser.class);
  }

  /**
   * Used internally to link bindings/providers together at run
   * time according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _jsonFactory = (Binding<JsonFactory>) linker.requestBinding("com.fasterxml.jackson.core.JsonFactory", AmasParser.class, getClass().getClassLoader());
    _entityFactory = (Binding<EntityFactory>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory", AmasParser.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies in Dagger's required
   * representation.
   */
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are injected fields, so they are reported as members bindings rather than
    // constructor ones.
    injectMembersBindings.add(_jsonFactory);
    injectMembersBindings.add(_entityFactory);
  }

  /**
   * Returns the fully injected instance per Dagger's API.
   */
  @Override
  public AmasParser get() {
    // Until injectMembers runs, _jsonFactory is null and parsing would fail, so instances must
    // come from get().
    AmasParser result = new AmasParser();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject}-annotated fields in the given instance,
   * satisfying the contract of {@link MembersInjector#injectMembers(Object)}
   */
  @Override
  public void injectMembers(AmasParser object) {
    object._jsonFactory = _jsonFactory.get();
    object._entityFactory = _entityFactory.get();
  }

}
