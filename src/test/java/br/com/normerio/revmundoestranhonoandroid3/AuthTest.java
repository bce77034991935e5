/*
 * Drives sign-in and sign-out through the real screens under Robolectric, talking to the local
 * server that Host starts. openSettings goes from the collection screen's action bar menu to a
 * SettingsActivity built from the captured intent. The other helpers read and click the settings
 * list, open the sign-in dialog by its fragment tag, fill and submit it, and read its error line.
 * The AuthenticationModel is fetched by reflection from the ViewFactory in the application graph,
 * so tests can check its state and listen on its changed signal. withHashedTop rewrites the served
 * top collection file for one body and puts the original bytes back in a finally block.
 */
package br.com.normerio.revmundoestranhonoandroid3;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel;
import br.com.normerio.revmundoestranhonoandroid3.auth.NativeAuthenticationFragment;
import br.com.normerio.revmundoestranhonoandroid3.browseview.view.ImageCardView;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.LoadAt;
import br.com.normerio.revmundoestranhonoandroid3.library.settings.SettingsActivity;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revmundoestranhonoandroid3.model.DynamicContent;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.Publication;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.SignInOperation;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.signal.PropertyChange;
import br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: sign in through the dialog and sign out, from the app's start through Settings. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {
	/**
	 * Waits for background work started by this test, so none of it is still running when the next
	 * test sets up.
	 */
	@After
	public void awaitBackgroundWorkAfterTest() throws InterruptedException {
		Host.awaitBackgroundWork();
	}

	/**
	 * Tag the settings screen gives the sign-in dialog fragment; openSignIn looks the dialog up by
	 * it.
	 */
	static final String DIALOG = "native_authentication";

	/** Start -> collection screen menu -> Settings. */
	static SettingsActivity openSettings() throws Exception {
		// The server must be up before setup(), because the activity begins loading the
		// publication as soon as it is created.
		Host.startServer();
		CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		View root = collection.getWindow().getDecorView();
		// Cards appearing shows that the top-level content has loaded. idleUntil gives up after
		// its limit, and assertTrue then fails the test.
		assertTrue(Host.idleUntil(() -> !Host.find(root, ImageCardView.class).isEmpty(), 30000));
		// the action bar's menu, as the user opens it
		Menu menu = Host.find(root, ActionMenuView.class).get(0).getMenu();
		assertTrue(menu.performIdentifierAction(R.id.menu_settings, 0));
		// Robolectric only records the started intent and does not run the next activity.
		// SettingsActivity is therefore built from that same intent, so it gets whatever extras
		// the menu action put in.
		Intent intent = shadowOf(collection).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		// Callers read and click this ListView, so it has to exist before the method returns.
		assertTrue(Host.idleUntil(() -> !Host.find(settings.getWindow().getDecorView(), ListView.class).isEmpty(), 5000));
		return settings;
	}

	/** The titles of the settings list, as shown. */
	static List<String> items(SettingsActivity settings) {
		// Titles are read from the adapter rather than from child views, so items scrolled off
		// screen still count. Each adapter item is cast to Preference, and String.valueOf turns a
		// null title into the text "null".
		List<String> titles = new ArrayList<>();
		ListView list = Host.find(settings.getWindow().getDecorView(), ListView.class).get(0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(String.valueOf(((Preference) list.getAdapter().getItem(i)).getTitle()));
		}
		return titles;
	}

	static void click(SettingsActivity settings, String title) {
		ListView list = Host.find(settings.getWindow().getDecorView(), ListView.class).get(0);
		// indexOf returns -1 when no item has this title; the title is then used as the
		// assertion's failure message.
		int i = items(settings).indexOf(title);
		assertTrue(title, i >= 0);
		// Builds the row's view the way the adapter would for that position and clicks it as a tap
		// would. Idling the main looper then runs work posted by the click, such as showing the
		// dialog, before this returns.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static NativeAuthenticationFragment openSignIn(SettingsActivity settings) {
		click(settings, "Sign in");
		// Showing a DialogFragment commits its transaction asynchronously, so it is executed
		// first; without that, findFragmentByTag would return null.
		settings.getSupportFragmentManager().executePendingTransactions();
		return (NativeAuthenticationFragment) settings.getSupportFragmentManager().findFragmentByTag(DIALOG);
	}

	static void submit(NativeAuthenticationFragment dialog, String user, String password) {
		// setText fires the fields' text watchers, the same as typing. The empty-field test
		// depends on this to see the errors cleared.
		View root = dialog.getView();
		((EditText) root.findViewById(R.id.auth_id)).setText(user);
		((EditText) root.findViewById(R.id.auth_password)).setText(password);
		root.findViewById(R.id.auth_sign_in).performClick();
	}

	static String error(NativeAuthenticationFragment dialog) {
		TextView error = dialog.getView().findViewById(R.id.auth_error);
		// Returns "" while the error line is not VISIBLE, so text left in a hidden view never
		// matches a message that the idleUntil checks wait for.
		return error.getVisibility() == View.VISIBLE ? error.getText().toString() : "";
	}

	/** The app's AuthenticationModel singleton (not in the module's injects: read from the ViewFactory holding it). */
	static AuthenticationModel model() throws Exception {
		// Reads the private field by name; if the field is renamed, getDeclaredField throws
		// NoSuchFieldException and every test using model() fails.
		Field field = ViewFactory.class.getDeclaredField("_authModel");
		field.setAccessible(true);
		return (AuthenticationModel) field.get(MainApplication.getApplication().getApplicationGraph().get(ViewFactory.class));
	}

	static UnversionedReference<?> topReference() throws Exception {
		// Loads the stored reference row for the top collection. The tests watch its auto-update
		// flag change with the sign-in state.
		return UnversionedReference.getDao().queryForId("collection/top");
	}

	interface Body {
		void run() throws Exception;
	}

	/** Runs the body with the top-level collection published as hashed (restricted by a visibility map). */
	static void withHashedTop(Body body) throws Exception {
		// A relative path, so the tests must run from the directory that holds the server's stub
		// files.
		File top = new File("stubs/content/collection/top.json");
		byte[] original = Files.readAllBytes(top.toPath());
		String json = new String(original, "UTF-8").trim();
		// Drops the trimmed JSON's last character, the object's closing brace, and appends a
		// visibility map before closing again. For example, {"id":1} becomes
		// {"id":1,"contentVisibilityResponse":{"contentVisibilityMap":{"paid":true}}}.
		json = json.substring(0, json.length() - 1) + ",\"contentVisibilityResponse\":{\"contentVisibilityMap\":{\"paid\":true}}}";
		try {
			Files.write(top.toPath(), json.getBytes("UTF-8"));
			body.run();
		} finally {
			// Restores the original bytes even when the body throws, so later tests are served the
			// unchanged file.
			Files.write(top.toPath(), original);
		}
	}

	/**
	 * Three submits on one dialog: empty fields fail inside the fragment, a wrong password fails
	 * at the server, and the right one signs in.
	 */
	@Test
	public void signInWithEmptyWrongAndGoodCredentials() throws Exception {
		withHashedTop(() -> {
			SettingsActivity settings = openSettings();
			// A thread-safe list, because the model's signal may deliver changes on another thread
			// while the test thread reads the list.
			List<String> events = new CopyOnWriteArrayList<>();
			model().getChangedSignal().add(changes -> {
				for (PropertyChange<?> change : changes) {
					events.add(change.getPropertyName() + "=" + change.getNewValue());
				}
			});
			// Before sign-in, the hashed top collection is not auto-updated; the last assertion
			// checks that signing in turns this on.
			assertFalse(topReference().shouldTryAutoUpdate());
			NativeAuthenticationFragment dialog = openSignIn(settings);

			// empty fields: the fragment's own errors, cleared on typing
			submit(dialog, "", "");
			EditText user = dialog.getView().findViewById(R.id.auth_id);
			EditText password = dialog.getView().findViewById(R.id.auth_password);
			assertEquals(settings.getString(R.string.auth_error_user_empty), String.valueOf(user.getError()));
			assertEquals(settings.getString(R.string.auth_error_password_empty), String.valueOf(password.getError()));
			user.setText("r");
			assertNull(user.getError());
			assertNotNull(password.getError());
			// No model property changed, which shows that empty-field validation never reached the
			// model.
			assertTrue(events.isEmpty());

			submit(dialog, "reader", "wrong");
			String notTemporary = settings.getString(R.string.authenticationFailedNotTemporary);
			assertTrue(Host.idleUntil(() -> notTemporary.equals(error(dialog)), 10000));
			// After a wrong password the dialog stays open, the progress fragment is gone and the
			// model is still signed out.
			assertTrue(dialog.isAdded());
			assertNull(settings.getSupportFragmentManager().findFragmentByTag("auth_progress"));
			assertFalse(model().isSignedIn());

			submit(dialog, "reader", "secret");
			assertTrue(Host.idleUntil(() -> !dialog.isAdded(), 10000));
			assertTrue(model().isSignedIn());
			assertTrue(events.contains("isSignedIn=true"));
			assertTrue(Host.idleUntil(() -> items(settings).contains("Sign out"), 5000));
			// Signing in makes the restricted top collection eligible for auto-update again.
			assertTrue(Host.idleUntil(() -> topReference().shouldTryAutoUpdate(), 5000));
		});
	}

	@Test
	public void signOutRestartsTheCollectionScreenAtTheTopLevel() throws Exception {
		withHashedTop(() -> {
			SettingsActivity settings = openSettings();
			// Signs in through the model rather than the dialog. A non-null result means the model
			// accepted the call and started an operation.
			assertNotNull(model().signIn("reader", "secret"));
			// Waits both for the UI and for the model to clear its current operation, so that
			// pinning starts only after the sign-in has finished.
			assertTrue(Host.idleUntil(() -> items(settings).contains("Sign out") && model().getCurrentStateChangingOperation() == null, 10000));
			// Turns the flag off so that the later wait can show that signing out sets it again.
			topReference().setTryAutoUpdate(false);
			// pinned for offline reading while signed in: the pin asks for the protected article's entitlement and installs it
			CollectionElement top = MainApplication.getPublication().getCurrent().getTopLevelContent();
			FilteredCollection collection = (FilteredCollection) top.getContentElement();
			// Third element of the first chunk of the top collection, checked by name on the next
			// line.
			DynamicContent paid = (DynamicContent) collection.getChunks().getChunks().get(0).getElements().get(2).getContentElement();
			assertEquals("paid", paid.getName());
			assertFalse(paid.isEntitled());
			MainApplication.getApplication().getApplicationGraph().get(PinManager.class).pinCollection(top, collection, false);
			// Pinning runs in the background; the paid article counts as installed only once the
			// pin state is PINNED.
			assertTrue(Host.idleUntil(() -> collection.isPinStateSet(FilteredCollection.PinState.PINNED), 30000));
			assertTrue(paid.isInstalled());

			click(settings, "Sign out");
			// peek leaves the intent in place, so the next line can take it.
			assertTrue(Host.idleUntil(() -> shadowOf(MainApplication.getApplication()).peekNextStartedActivity() != null, 10000));
			Intent restart = shadowOf(MainApplication.getApplication()).getNextStartedActivity();
			assertEquals(CollectionActivity.class.getName(), restart.getComponent().getClassName());
			// Tests the CLEAR_TASK bit of the flags, so the restart replaces the task instead of
			// stacking on it.
			assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
			LoadAt loadAt = (LoadAt) restart.getSerializableExtra("load_at");
			assertEquals(LoadAt.Type.LOAD_VIA_TOP_LEVEL_CONTENT, loadAt.getType());
			Publication publication = MainApplication.getPublication().getCurrent();
			assertEquals(publication.getTopLevelContent().getId(), loadAt.getId());
			assertFalse(model().isSignedIn());
			assertTrue(Host.idleUntil(() -> items(settings).contains("Sign in"), 5000));
			assertTrue(Host.idleUntil(() -> topReference().shouldTryAutoUpdate(), 5000));
			// After sign-out, the collection that was pinned while signed in goes back to pin
			// state NONE.
			assertTrue(Host.idleUntil(() -> collection.isPinStateSet(FilteredCollection.PinState.NONE), 30000));

			// Building the activity from the restart intent applies its load_at extra, so the
			// first card and the title show the top level.
			CollectionActivity again = Robolectric.buildActivity(CollectionActivity.class, restart).setup().get();
			View root = again.getWindow().getDecorView();
			assertTrue(Host.idleUntil(() -> Host.texts(root).contains("Why the sky is blue"), 30000));
			assertEquals("Front page", again.getSupportActionBar().getTitle());
		});
	}

	@Test
	@SuppressWarnings("unchecked")
	public void oneStateChangingOperationAtATimeAndTheDoneHandlerRunsOnce() throws Exception {
		// Runs on the unmodified top collection, with no visibility map.
		SettingsActivity settings = openSettings();
		AuthenticationModel model = model();
		NativeAuthenticationFragment dialog = openSignIn(settings);
		// the done handler is added twice (addOnce and add); count how often its answer is shown
		String notTemporary = settings.getString(R.string.authenticationFailedNotTemporary);
		// afterTextChanged runs on every setText, even with the same text, so a second run of the
		// done handler would raise this count to 2.
		AtomicInteger shown = new AtomicInteger();
		((TextView) dialog.getView().findViewById(R.id.auth_error)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				if (notTemporary.equals(s.toString())) {
					shown.incrementAndGet();
				}
			}
		});
		// a handler added when the operation completes runs after the dialog's done handler, in the same dispatch
		AtomicBoolean dispatched = new AtomicBoolean();
		// The model's current-operation property going from a SignInOperation to null marks
		// completion. A handler added to that operation's work-done signal at this point flags
		// when the dispatch that ran the dialog's handler is over.
		model.getChangedSignal().add(changes -> {
			for (PropertyChange<?> change : changes) {
				if (change.getOldValue() instanceof SignInOperation && change.getNewValue() == null) {
					((Operation<Object>) change.getOldValue()).getWorkDoneSignal().add(op -> dispatched.set(true));
				}
			}
		});
		submit(dialog, "reader", "wrong");
		assertTrue(Host.idleUntil(dispatched::get, 10000));
		// Runs whatever the handlers posted to the main thread before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shown.get());

		// holds the next sign-in inside the provider (the token is kept, the operation still runs)
		CountDownLatch release = new CountDownLatch(1);
		// The entitlement service's change handler blocks on the latch, which keeps the sign-in
		// operation running. This gives the test time to try other calls while it is current.
		MainApplication.getApplication().getApplicationGraph().get(EntitlementService.class).getChangedSignal().add(change -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		// Cleared so that the final wait sees the second operation's dispatch, not the first's.
		dispatched.set(false);
		submit(dialog, "reader", "secret");
		Operation<?> signIn = model.getCurrentStateChangingOperation();
		assertTrue(signIn instanceof SignInOperation);
		// While an operation is current, signIn and signOut both return null and leave that
		// operation in place.
		assertNull(model.signIn("visitor", "guest"));
		assertNull(model.signOut());
		assertSame(signIn, model.getCurrentStateChangingOperation());
		shadowOf(Looper.getMainLooper()).idle();
		// A progress fragment is shown while the operation is held.
		assertNotNull(settings.getSupportFragmentManager().findFragmentByTag("auth_progress"));
		// Releasing the latch lets the sign-in finish; the dialog is then dismissed and the
		// progress fragment removed.
		release.countDown();
		assertTrue(Host.idleUntil(() -> dispatched.get() && !dialog.isAdded(), 10000));
		assertNull(settings.getSupportFragmentManager().findFragmentByTag("auth_progress"));
		// With no operation running, signOut is accepted again and returns its operation.
		assertNotNull(model.signOut());
		assertTrue(Host.idleUntil(() -> !model.isSignedIn(), 10000));
	}

	@Test
	public void unreachableServiceShowsTheTemporaryMessageAndASecondTrySucceeds() throws Exception {
		SettingsActivity settings = openSettings();
		NativeAuthenticationFragment dialog = openSignIn(settings);
		// Original bytes are saved first so the finally block can restore them.
		File users = new File("stubs/users.json");
		byte[] original = Files.readAllBytes(users.toPath());
		try {
			// the stand-in answers 500 while its users file is unreadable
			Files.write(users.toPath(), "[".getBytes("UTF-8"));
			submit(dialog, "reader", "secret");
			String temporary = settings.getString(R.string.authenticationFailedTemporary);
			// A server error produces the temporary-failure message instead of the not-temporary
			// one.
			assertTrue(Host.idleUntil(() -> temporary.equals(error(dialog)), 10000));
			assertFalse(model().isSignedIn());
		} finally {
			// The file is restored before the retry, so the second click reaches readable user
			// data.
			Files.write(users.toPath(), original);
		}
		// The fields still hold the earlier entries, so clicking alone retries. The old error is
		// cleared as soon as the button is clicked, before any answer arrives.
		dialog.getView().findViewById(R.id.auth_sign_in).performClick();
		assertEquals("", error(dialog));
		assertTrue(Host.idleUntil(() -> !dialog.isAdded(), 10000));
		assertTrue(model().isSignedIn());
	}
}
