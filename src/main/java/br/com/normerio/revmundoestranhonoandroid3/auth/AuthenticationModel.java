/*
 * Tracks whether the user is signed in by wrapping an AuthenticationProvider and republishing its
 * changes as lists of PropertyChange on its own changed signal. Sign-in and sign-out run as
 * operations on the background executor, and only one state-changing operation may run at a time.
 * The OperationOwnerDelegate records that operation and announces each swap as a
 * "currentStateChangingOperation" change, which AuthenticationHandler listens for. When the
 * provider reports a sign-in or sign-out, hashed collection references are flagged for update. A
 * sign-out also unpins non-entitled collections and restarts the collection screen.
 */
package br.com.normerio.revmundoestranhonoandroid3.auth;

import android.content.Intent;

import br.com.normerio.revmundoestranhonoandroid3.MainApplication;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.LoadAt;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.configuration.SettingsService;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.Publication;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationOwner;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationOwnerDelegate;
import br.com.normerio.revmundoestranhonoandroid3.operation.SignInOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.SignOutOperation;
import br.com.normerio.revmundoestranhonoandroid3.signal.PropertyChange;
import br.com.normerio.revmundoestranhonoandroid3.signal.Signal;
import br.com.normerio.revmundoestranhonoandroid3.signal.SignalFactory;
import br.com.normerio.revmundoestranhonoandroid3.utils.DatabaseUtils;
import br.com.normerio.revmundoestranhonoandroid3.utils.ModificationKey;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Objects of this class represent the MODEL of a user logging into the system.  There
 * are only two states for this model: logged in and logged out.
 * <p/>
 * This is a single-instance object.
 */
@Singleton
public class AuthenticationModel implements OperationOwner {
    /**
     * These are set by field injection after the constructor returns, so they are null inside the
     * constructor.
     */
    @Inject OperationFactory _operationFactory;
    @Inject BackgroundExecutor _executor;
    @Inject PinManager _pinManager;
    @Inject DatabaseUtils _databaseUtils;
    @Inject SettingsService _settingsService;

    /**
     * Every dispatch carries a list, even for a single change, so listeners such as
     * AuthenticationHandler loop over it and match on the property name.
     */
    private final SignalFactory.SignalImpl<List<PropertyChange<AuthenticationModel>>> _changedSignal;
    /**
     * Holds the current state-changing operation. Whenever it changes, the override reports the
     * old and new operation under the property name "currentStateChangingOperation"; null means no
     * operation.
     */
    private final OperationOwnerDelegate _operationOwnerDelegate = new OperationOwnerDelegate(null) {
        @Override
        protected void onStateChangingOperationChange(Operation oldOperation, Operation newOperation) {
            _changedSignal.dispatch(PropertyChange.createList(
                    AuthenticationModel.this,
                    "currentStateChangingOperation",
                    oldOperation,
                    newOperation));
        }
    };

    private final AuthenticationProvider _authenticationProvider;

    @Inject
    public AuthenticationModel(SignalFactory signalFactory, AuthenticationProvider authenticationProvider) {
        _changedSignal = signalFactory.createSignal();
        _authenticationProvider = authenticationProvider;
        // Subscribing here means provider changes reach the model from the moment it exists. The
        // shown code never removes this handler, so it lasts as long as the singleton model.
        _authenticationProvider.getChangedSignal().add(_authenticationChangedHandler);
    }

    public Operation<?> getCurrentStateChangingOperation() {
        return _operationOwnerDelegate.getCurrentStateChangingOperation();
    }

    /**
     * These three OperationOwner methods forward to the delegate, which keeps the single-operation
     * bookkeeping in one place.
     */
    public void registerOperation(final Operation<?> operation) {
        _operationOwnerDelegate.registerOperation(operation);
    }

    public void operationComplete(final Operation<?> operation) {
        _operationOwnerDelegate.operationComplete(operation);
    }

    public boolean validateKey(final ModificationKey key) {
        return _operationOwnerDelegate.validateKey(key);
    }

    public Signal<List<PropertyChange<AuthenticationModel>>> getChangedSignal() {
        return _changedSignal;
    }

    /**
     * Returns the started operation, or null when another state-changing operation is still
     * running or the start fails with DoubleStartException. Callers must check for null, as
     * AuthenticationHandler.handleAuthentication does before subscribing to the work-done signal.
     */
    public SignInOperation signIn(final String username, final String password) {
        if (getCurrentStateChangingOperation() == null) {
            SignInOperation result = _operationFactory.createSignIn(this, username, password);
            try {
                // The work runs on the background executor, so this method returns before the
                // sign-in finishes.
                result.start(_executor);
                return result;
            } catch (Operation.DoubleStartException doubleStart) {
                DpsLog.w(DpsLogCategory.MODEL, doubleStart, "Unexpected double start");
            }
        }
        return null;
    }

    /**
     * Uses the same guard as signIn: it returns null if an operation is already in progress or the
     * start fails.
     */
    public SignOutOperation signOut() {
        if (getCurrentStateChangingOperation() == null) {
            SignOutOperation result = _operationFactory.createSignOut(this);
            try {
                result.start(_executor);
                return result;
            } catch (Operation.DoubleStartException doubleStart) {
                DpsLog.w(DpsLogCategory.MODEL, doubleStart, "Unexpected double start");
            }
        }
        return null;
    }

    /**
     * The provider answers this live; the model keeps no copy of the sign-in state.
     */
    public boolean isSignedIn() {
        return _authenticationProvider.isAuthenticated();
    }

    public boolean isAuthenticationUsingWebView() {
        return _authenticationProvider.isAuthenticationUsingWebView();
    }

    //returns whether your provider has a login window;
    public boolean hasAuthentication() {
        return _authenticationProvider.isAuthenticationEnabled();
    }

    /**
     * Used after sign-out. Every unversioned reference with a hash is flagged for a forced auto
     * update and saved in the background.
     */
    public void markRestrictedContentToForceAutoUpdate() {
        // force an update of everything that's hashed.
        List<UnversionedReference> allFilteredCollections = _databaseUtils.getAllUnversionedReferenceCollectionWithHash();
        for (UnversionedReference<FilteredCollection> reference : allFilteredCollections) {
            reference.setForceAutoUpdate(true);
            reference.backgroundPersist();
        }
    }

    /**
     * Used after sign-in. The same references are only flagged to try a visibility update and an
     * auto update.
     */
    public void markRestrictedContentToTryAutoVisibilityUpdateAndTryAutoUpdate() {
        // mark everything that's hashed to try an auto visibility update and an auto update
        List<UnversionedReference> allFilteredCollections = _databaseUtils.getAllUnversionedReferenceCollectionWithHash();
        for (UnversionedReference<FilteredCollection> reference : allFilteredCollections) {
            reference.setTryAutoVisibilityUpdate(true);
            reference.setTryAutoUpdate(true);
            reference.backgroundPersist();
        }
    }

    private final Signal.Handler<PropertyChange<AuthenticationProvider>> _authenticationChangedHandler = new Signal.Handler<PropertyChange<AuthenticationProvider>>() {
        public void onDispatch(PropertyChange<AuthenticationProvider> data) {
            if (data.getPropertyName().equals("isAuthenticated")) {
                // In preview mode the references are left untouched, but listeners still receive
                // the isSignedIn change below.
                if (!_settingsService.isPreview()) {
                    // The new value is read as a Boolean: true means a sign-in and false means a
                    // sign-out.
                    if ((Boolean) data.getNewValue()) {
                        // we have just signed in. we quietly update everything that's hashed
                        markRestrictedContentToTryAutoVisibilityUpdateAndTryAutoUpdate();
                    } else {
                        // we have just signed out. force an update of everything that's hashed
                        markRestrictedContentToForceAutoUpdate();
                    }
                }
                // let's dispatch that we have (in)valid credentials
                _changedSignal.dispatch(
                        PropertyChange.createList(
                                AuthenticationModel.this,
                                "isSignedIn",
                                data.getOldValue(),
                                data.getNewValue()));

                // we just got rid of valid credentials? let's get you back to LS!
                if (!(Boolean) data.getNewValue()) {
                    // Runs only for a sign-out, after listeners have already been told about it.
                    _pinManager.unpinNonEntitledCollections();

                    // kick back to the current publication's LS
                    Publication pub = MainApplication.getPublication().getCurrent();
                    // The top-level content's id tells the collection screen where to load.
                    CollectionElement topLevel = pub.getTopLevelContent();

                    LoadAt loadAt = new LoadAt(LoadAt.Type.LOAD_VIA_TOP_LEVEL_CONTENT,topLevel.getId());

                    Intent i = new Intent(MainApplication.getAppContext(), CollectionActivity.class);
                    i.putExtra("load_at", loadAt);
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an activity. CLEAR_TASK drops the existing task, so
                    // the collection screen starts with nothing behind it.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MainApplication.getAppContext().startActivity(i);
                }
            }
            // the availability of authentication changed
            else if (data.getPropertyName().equals("isAuthenticationEnabled")) {
                // Availability changes are renamed to hasAuthentication, matching the model's
                // hasAuthentication method.
                _changedSignal.dispatch(
                        PropertyChange.createList(
                                AuthenticationModel.this,
                                "hasAuthentication",
                                data.getOldValue(),
                                data.getNewValue()));
            }
        }
    };

}
