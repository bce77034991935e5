/*
 * Injects seventeen dependencies into an existing CollectionViewController for the Dagger 1
 * runtime. The adapter is created with only a members key, so it fills in the fields of an
 * instance it is given and does not construct one. The Linker first calls attach, which resolves
 * one Binding per dependency, keyed by the dependency's fully qualified class name, and stores
 * each in a field of the same name as the controller field it feeds. getDependencies then reports
 * those bindings so the graph can be checked, and injectMembers copies each binding's value into
 * the controller. attach must run before the other two methods, because until then every field is
 * null.
 */
package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.content.MediaPlaybackManager;
import br.com.normerio.revmundoestranhonoandroid3.content.MemoryManager;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationManager;
import br.com.normerio.revmundoestranhonoandroid3.operation.download.ApplicationDownloadManager;
import br.com.normerio.revmundoestranhonoandroid3.placeholder.peekaboo.PeekabooManager;
import br.com.normerio.revmundoestranhonoandroid3.utils.NetworkUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory;
import br.com.normerio.revmundoestranhonoandroid3.webview.DpsCordovaWebViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link CollectionViewController CollectionViewController}'s dependencies.
 *
 * <p>This class is public for the benefit of the Dagger framework.
 * It is not intended for application consumption.
 */
public final class CollectionViewController$$InjectAdapter extends Binding<CollectionViewController> implements MembersInjector<CollectionViewController> {
    /**
     * Each Binding field mirrors the controller field with the same name; the two lists must stay
     * in the same set, or a controller field is left unset or a binding is requested for nothing.
     */
    private Binding<BackgroundExecutor> _executor;
    private Binding<EntityFactory> _entityFactory;
    private Binding<ViewFactory> _viewFactory;
    private Binding<ViewControllerFactory> _controllerFactory;
    private Binding<MemoryManager> _memoryManager;
    private Binding<ThreadUtils> _threadUtils;
    private Binding<MediaPlaybackManager> _mediaManager;
    private Binding<PeekabooManager> _peekabooManager;
    private Binding<NetworkUtils> _networkUtils;
    private Binding<EntitlementService> _entitlementService;
    private Binding<CollectionViewUtils> _collectionViewUtils;
    private Binding<ApplicationDownloadManager> _applicationDownloadManager;
    private Binding<AuthenticationModel> _authenticationModel;
    private Binding<DpsCordovaWebViewFactory> _webViewFactory;
    private Binding<PinManager> _pinManager;
    private Binding<OperationManager> _operationManager;
    private Binding<OperationFactory> _operationFactory;

    /**
     * The super call gives a null provide key, so this binding offers no way to create a
     * controller, only to inject one. The "members/" key names the members-injection binding,
     * false marks it as not a singleton, and the class is recorded as the requirer.
     */
    public CollectionViewController$$InjectAdapter() {
        super(null, "members/br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionViewController", false, CollectionViewController.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        // requestBinding looks a binding up by its key string, the dependency's fully qualified
        // class name. CollectionViewController.class is passed as the requirer so a missing
        // binding can be reported against it. This adapter's class loader is used to load the
        // type. The result is cast unchecked, which the annotation above allows.
        _executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor", CollectionViewController.class, getClass().getClassLoader());
        _entityFactory = (Binding<EntityFactory>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory", CollectionViewController.class, getClass().getClassLoader());
        _viewFactory = (Binding<ViewFactory>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory", CollectionViewController.class, getClass().getClassLoader());
        _controllerFactory = (Binding<ViewControllerFactory>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ViewControllerFactory", CollectionViewController.class, getClass().getClassLoader());
        _memoryManager = (Binding<MemoryManager>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.content.MemoryManager", CollectionViewController.class, getClass().getClassLoader());
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.ThreadUtils", CollectionViewController.class, getClass().getClassLoader());
        _mediaManager = (Binding<MediaPlaybackManager>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.content.MediaPlaybackManager", CollectionViewController.class, getClass().getClassLoader());
        _peekabooManager = (Binding<PeekabooManager>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.placeholder.peekaboo.PeekabooManager", CollectionViewController.class, getClass().getClassLoader());
        // A new injected field needs four matching edits: a field above, a request in this method,
        // an entry in getDependencies, and an assignment in injectMembers.
        _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.utils.NetworkUtils", CollectionViewController.class, getClass().getClassLoader());
        _entitlementService = (Binding<EntitlementService>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService", CollectionViewController.class, getClass().getClassLoader());
        _collectionViewUtils = (Binding<CollectionViewUtils>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionViewUtils", CollectionViewController.class, getClass().getClassLoader());
        _applicationDownloadManager = (Binding<ApplicationDownloadManager>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.operation.download.ApplicationDownloadManager", CollectionViewController.class, getClass().getClassLoader());
        _authenticationModel = (Binding<AuthenticationModel>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel", CollectionViewController.class, getClass().getClassLoader());
        _webViewFactory = (Binding<DpsCordovaWebViewFactory>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.webview.DpsCordovaWebViewFactory", CollectionViewController.class, getClass().getClassLoader());
        _pinManager = (Binding<PinManager>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager", CollectionViewController.class, getClass().getClassLoader());
        _operationManager = (Binding<OperationManager>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.operation.OperationManager", CollectionViewController.class, getClass().getClassLoader());
        // These are requests only. The returned bindings may not be linked yet, so get is not
        // called here.
        _operationFactory = (Binding<OperationFactory>) linker.requestBinding("br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory", CollectionViewController.class, getClass().getClassLoader());
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding goes into injectMembersBindings. They feed fields, not constructor
        // arguments, so getBindings is left empty. Leaving one out hides it from the dependency
        // checks, such as the cycle detection mentioned above.
        injectMembersBindings.add(_executor);
        injectMembersBindings.add(_entityFactory);
        injectMembersBindings.add(_viewFactory);
        injectMembersBindings.add(_controllerFactory);
        injectMembersBindings.add(_memoryManager);
        injectMembersBindings.add(_threadUtils);
        injectMembersBindings.add(_mediaManager);
        injectMembersBindings.add(_peekabooManager);
        injectMembersBindings.add(_networkUtils);
        injectMembersBindings.add(_entitlementService);
        injectMembersBindings.add(_collectionViewUtils);
        injectMembersBindings.add(_applicationDownloadManager);
        injectMembersBindings.add(_authenticationModel);
        injectMembersBindings.add(_webViewFactory);
        injectMembersBindings.add(_pinManager);
        injectMembersBindings.add(_operationManager);
        injectMembersBindings.add(_operationFactory);
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance.
     */
    @Override public void injectMembers(CollectionViewController object) {
        // Each get returns what the target binding provides. Whether that is a shared or a fresh
        // instance depends on that binding's scope, not on this adapter. The assignment writes the
        // controller's field directly, so the field must not be private.
        object._executor = _executor.get();
        object._entityFactory = _entityFactory.get();
        object._viewFactory = _viewFactory.get();
        object._controllerFactory = _controllerFactory.get();
        object._memoryManager = _memoryManager.get();
        object._threadUtils = _threadUtils.get();
        object._mediaManager = _mediaManager.get();
        object._peekabooManager = _peekabooManager.get();
        // The assignments do not depend on one another, so their order has no effect. A binding
        // that failed to link makes its get call throw, and the fields after it stay unset.
        object._networkUtils = _networkUtils.get();
        object._entitlementService = _entitlementService.get();
        object._collectionViewUtils = _collectionViewUtils.get();
        object._applicationDownloadManager = _applicationDownloadManager.get();
        object._authenticationModel = _authenticationModel.get();
        object._webViewFactory = _webViewFactory.get();
        object._pinManager = _pinManager.get();
        object._operationManager = _operationManager.get();
        // Once this returns, every listed field holds a value. Nothing here calls into the
        // controller, so any setup that needs these fields must run after injection.
        object._operationFactory = _operationFactory.get();
    }
}
