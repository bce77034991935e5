/*
 * Supplies Dagger members injection for DynamicContentUpdateAndDownloadOperationList. The linker
 * first calls attach to resolve bindings for ArticleViewUtils, OperationFactory and the members of
 * OperationList. getDependencies then reports all three as members-injection dependencies.
 * injectMembers copies the two resolved values into the object's fields, then hands the object to
 * the OperationList injector so that inherited fields are filled as well.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.download;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ArticleViewUtils;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationList;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Dagger Adapter for br.com.normerio.revmundoestranhonoandroid3.operation.download.DynamicContentUpdateAndDownloadOperationList
 */
public final class DynamicContentUpdateAndDownloadOperationList$$InjectAdapter extends Binding<DynamicContentUpdateAndDownloadOperationList> implements MembersInjector<DynamicContentUpdateAndDownloadOperationList> {
    private Binding<ArticleViewUtils> _articleViewUtils;
    private Binding<OperationFactory> _operationFactory;
    private Binding<OperationList> supertype;

    public DynamicContentUpdateAndDownloadOperationList$$InjectAdapter() {
        // The provide key is null and the members key starts with "members/", so this binding only
        // injects fields into an instance created elsewhere and never constructs one; false marks
        // it as not a singleton.
        super(null, "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.DynamicContentUpdateAndDownloadOperationList", false, DynamicContentUpdateAndDownloadOperationList.class);
    }

    @Override
    public void attach(Linker linker) {
        _articleViewUtils = (Binding<ArticleViewUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ArticleViewUtils", DynamicContentUpdateAndDownloadOperationList.class, getClass().getClassLoader());
        _operationFactory = (Binding<OperationFactory>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory", DynamicContentUpdateAndDownloadOperationList.class, getClass().getClassLoader());
        // The supertype is requested by its members key so that fields declared in OperationList
        // are injected too; the trailing false and true are passed through to the linker's
        // request.
        supertype = (Binding<OperationList>) linker.requestBinding("members/br.com.normerio.revmundoestranhonoandroid3.operation.OperationList", DynamicContentUpdateAndDownloadOperationList.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_articleViewUtils);
        injectMembersBindings.add(_operationFactory);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(DynamicContentUpdateAndDownloadOperationList object) {
        // attach must have run first, otherwise these bindings are still null and get() cannot be
        // called on them.
        object._articleViewUtils = _articleViewUtils.get();
        object._operationFactory = _operationFactory.get();
        // Delegating last means the subclass fields are already set when the OperationList
        // injector runs.
        supertype.injectMembers(object);
    }

}
