/*
 * Supplies Dagger members injection for DynamicContentUpdateOperationList. attach resolves the
 * ArticleViewUtils binding and the OperationList members binding, and getDependencies declares
 * both. injectMembers sets the ArticleViewUtils field, then lets the OperationList injector fill
 * the inherited fields.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.download;

import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ArticleViewUtils;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationList;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Dagger Adapter for br.com.normerio.revmundoestranhonoandroid3.operation.download.DynamicContentUpdateOperationList
 */
public final class DynamicContentUpdateOperationList$$InjectAdapter extends Binding<DynamicContentUpdateOperationList> implements MembersInjector<DynamicContentUpdateOperationList> {
    private Binding<ArticleViewUtils> _articleViewUtils;
    private Binding<OperationList> supertype;

    public DynamicContentUpdateOperationList$$InjectAdapter() {
        // A null provide key together with a "members/" key means this binding only fills fields
        // of an instance created with new; it is not a constructor provider.
        super(null, "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.DynamicContentUpdateOperationList", false, DynamicContentUpdateOperationList.class);
    }

    @Override
    public void attach(Linker linker) {
        _articleViewUtils = (Binding<ArticleViewUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ArticleViewUtils", DynamicContentUpdateOperationList.class, getClass().getClassLoader());
        // Requesting OperationList by its members key makes sure fields declared in the superclass
        // are injected as well.
        supertype = (Binding<OperationList>) linker.requestBinding("members/br.com.normerio.revmundoestranhonoandroid3.operation.OperationList", DynamicContentUpdateOperationList.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_articleViewUtils);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(DynamicContentUpdateOperationList object) {
        // get() depends on attach having already resolved the binding.
        object._articleViewUtils = _articleViewUtils.get();
        supertype.injectMembers(object);
    }

}
