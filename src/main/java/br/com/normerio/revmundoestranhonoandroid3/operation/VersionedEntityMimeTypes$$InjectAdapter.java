/*
 * Provides VersionedEntityMimeTypes instances. The class has no injected fields or dependencies,
 * so get just calls the constructor and there is nothing to attach.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding representing an object that can be provided. 
 */
public final class VersionedEntityMimeTypes$$InjectAdapter extends Binding<VersionedEntityMimeTypes> implements Provider<VersionedEntityMimeTypes> {

  public VersionedEntityMimeTypes$$InjectAdapter() {
    // The true flag marks the binding as a singleton, in line with the class's @Singleton
    // annotation.
    super("br.com.normerio.revmundoestranhonoandroid3.operation.VersionedEntityMimeTypes", "members/br.com.normerio.revmundoestranhonoandroid3.operation.VersionedEntityMimeTypes", true, VersionedEntityMimeTypes.class);
  }

  @Override public VersionedEntityMimeTypes get() {
    VersionedEntityMimeTypes result = new VersionedEntityMimeTypes();
    return result;
  }

}
