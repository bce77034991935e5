/*
 * Injects the four dependencies of PinCollectionOperationList into an existing instance for the
 * Dagger 1 object graph. attach must run first, resolving each dependency's binding by its key
 * string. getDependencies then reports those bindings to the graph, and injectMembers copies one
 * value from each into the target's fields before passing the object on to the superclass binding.
 * Calling injectMembers before attach would find null binding fields.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.pinning;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinUtils;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationList;
import br.com.normerio.revmundoestranhonoandroid3.utils.DatabaseUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PinCollectionOperationList$$InjectAdapter extends Binding<PinCollectionOperationList> implements MembersInjector<PinCollectionOperationList> {
  private Binding<OperationFactory> _operationFactory;
  private Binding<PinUtils> _pinUtils;
  private Binding<PinManager> _pinManager;
  private Binding<DatabaseUtils> _databaseUtils;
  private Binding<OperationList> supertype;

  public PinCollectionOperationList$$InjectAdapter() {
    // A null provide key with only a members key makes this binding fill the fields of an instance
    // built elsewhere; it never constructs PinCollectionOperationList itself.
    super(null, "members/br.com.normerio.revmundoestranhonoandroid3.operation.pinning.PinCollectionOperationList", false, PinCollectionOperationList.class);
  }

  @Override
  public void attach(Linker linker) {
    _operationFactory = (Binding<OperationFactory>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory", PinCollectionOperationList.class, getClass().getClassLoader());
    _pinUtils = (Binding<PinUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinUtils", PinCollectionOperationList.class, getClass().getClassLoader());
    _pinManager = (Binding<PinManager>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager", PinCollectionOperationList.class, getClass().getClassLoader());
    _databaseUtils = (Binding<DatabaseUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.DatabaseUtils", PinCollectionOperationList.class, getClass().getClassLoader());
    // The "members/" key asks for the OperationList member injector, so fields declared in the
    // superclass get filled too.
    supertype = (Binding<OperationList>) linker.requestBinding("members/br.com.normerio.revmundoestranhonoandroid3.operation.OperationList", PinCollectionOperationList.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five bindings go to the members-injection set and none to the get set, since nothing
    // here is needed to construct the object.
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_pinUtils);
    injectMembersBindings.add(_pinManager);
    injectMembersBindings.add(_databaseUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(PinCollectionOperationList object) {
    object._operationFactory = _operationFactory.get();
    object._pinUtils = _pinUtils.get();
    object._pinManager = _pinManager.get();
    object._databaseUtils = _databaseUtils.get();
    // Superclass fields are filled last, after this class's own four.
    supertype.injectMembers(object);
  }

}
