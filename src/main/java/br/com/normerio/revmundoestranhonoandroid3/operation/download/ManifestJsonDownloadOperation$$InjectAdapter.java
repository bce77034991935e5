/*
 * Supplies Dagger members injection for ManifestJsonDownloadOperation. attach resolves
 * LoggingService, ChromeCustomization and the members binding of
 * AbstractDynamicContentDownloadOperation. getDependencies lists all three. injectMembers sets the
 * two fields, then delegates to the superclass injector so that inherited injected fields are also
 * filled.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.download;

import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revmundoestranhonoandroid3.logging.LoggingService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Dagger Adapter for br.com.normerio.revmundoestranhonoandroid3.operation.download.ManifestJsonDownloadOperation
 */
public final class ManifestJsonDownloadOperation$$InjectAdapter extends Binding<ManifestJsonDownloadOperation> implements MembersInjector<ManifestJsonDownloadOperation> {
    private Binding<LoggingService> _loggingService;
    private Binding<ChromeCustomization> _chromeCustomization;
    private Binding<AbstractDynamicContentDownloadOperation> supertype;

    public ManifestJsonDownloadOperation$$InjectAdapter() {
        // The null provide key and "members/" key make this a fields-only binding for instances
        // built with new, not a singleton.
        super(null, "members/br.com.normerio.revmundoestranhonoandroid3.operation.download.ManifestJsonDownloadOperation", false, ManifestJsonDownloadOperation.class);
    }

    @Override
    public void attach(Linker linker) {
        _loggingService = (Binding<LoggingService>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.logging.LoggingService", ManifestJsonDownloadOperation.class, getClass().getClassLoader());
        _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeCustomization", ManifestJsonDownloadOperation.class, getClass().getClassLoader());
        // The superclass is bound by its members key, so anything
        // AbstractDynamicContentDownloadOperation declares with @Inject is filled in through it.
        supertype = (Binding<AbstractDynamicContentDownloadOperation>) linker.requestBinding("members/br.com.normerio.revmundoestranhonoandroid3.operation.download.AbstractDynamicContentDownloadOperation", ManifestJsonDownloadOperation.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_loggingService);
        injectMembersBindings.add(_chromeCustomization);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(ManifestJsonDownloadOperation object) {
        object._loggingService = _loggingService.get();
        object._chromeCustomization = _chromeCustomization.get();
        // The subclass fields are set before the superclass injector runs.
        supertype.injectMembers(object);
    }

}
