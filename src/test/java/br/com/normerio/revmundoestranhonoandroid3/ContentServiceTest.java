/*
 * Robolectric tests that run CollectionActivity against the local HTTP server serving files under
 * stubs/, then check what the content layer stored and how it handles new versions, failed
 * responses, entitlements, preflight parsing, refresh dispatch and a few descriptor and header
 * rules. open() and checked() let a test wait on the screen or on the database by polling through
 * Host.idleUntil. withFile swaps one served file for the length of a body, so a test can publish a
 * new version. A simulated restart closes ApplicationOpenHelper and calls onCreate again, so the
 * database file stays while the application graph is rebuilt.
 */
package br.com.normerio.revmundoestranhonoandroid3;

import android.view.View;

import br.com.normerio.revmundoestranhonoandroid3.browseview.view.ImageCardView;
import br.com.normerio.revmundoestranhonoandroid3.browseview.view.UpdatePill;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revmundoestranhonoandroid3.model.CardTemplate;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.ContentElement;
import br.com.normerio.revmundoestranhonoandroid3.model.Entity;
import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.model.Layout;
import br.com.normerio.revmundoestranhonoandroid3.model.Publication;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revmundoestranhonoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revmundoestranhonoandroid3.model.preflight.PreflightPublication;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationState;
import br.com.normerio.revmundoestranhonoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revmundoestranhonoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revmundoestranhonoandroid3.operation.exceptions.ModelObjectException;
import br.com.normerio.revmundoestranhonoandroid3.operation.refresh.CollectionRefreshOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.refresh.LayoutRefreshOperation;
import br.com.normerio.revmundoestranhonoandroid3.operation.refresh.SearchRefreshOperation;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revmundoestranhonoandroid3.utils.AmasParser;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revmundoestranhonoandroid3.utils.HttpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 1 (content part), 9, 10 and 13: the publication from the content service, stored and kept up to date. */
@RunWith(RobolectricTestRunner.class)
public class ContentServiceTest {
	/**
	 * Runs after every test, failing ones included, so app threads still busy with one test's data
	 * cannot write into the next test's database or statics.
	 */
	@After
	public void awaitBackgroundWorkAfterTest() throws InterruptedException {
		Host.awaitBackgroundWork();
	}


	/**
	 * Starting the server is a no-op once it runs, so open() can be called repeatedly; each call
	 * builds and resumes a fresh CollectionActivity and fails the test if three ImageCardViews do
	 * not appear within 30 s.
	 */
	static View open() throws Exception {
		Host.startServer();
		final View root = Robolectric.buildActivity(CollectionActivity.class).setup().get().getWindow().getDecorView();
		assertTrue(Host.idleUntil(() -> Host.find(root, ImageCardView.class).size() >= 3, 30000));
		return root;
	}

	/**
	 * Resolves the type in the graph MainApplication holds right now; after a simulated restart
	 * the test calls this again rather than reusing an earlier result.
	 */
	static <T> T get(Class<T> type) {
		return MainApplication.getApplication().getApplicationGraph().get(type);
	}

	/**
	 * Reads the reference row directly from its DAO by entity id; the cast is unchecked, so a
	 * wrong T only shows up as a ClassCastException where the entity is used.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Entity> UnversionedReference<T> reference(String entityId) throws Exception {
		return (UnversionedReference<T>) UnversionedReference.getDao().queryForId(entityId);
	}

	/** True once an update check of the reference has finished and been stored. */
	static Callable<Boolean> checked(String entityId) {
		// The query runs anew on every call, which lets idleUntil poll it; a row whose
		// _lastUpdateCheck is 0 or less counts as not yet checked.
		return () -> UnversionedReference.getDao().queryBuilder().where().eq("_entityId", entityId).and().gt("_lastUpdateCheck", 0).countOf() > 0;
	}

	/**
	 * Returns the same operation after it has finished, so a call can be chained straight into
	 * getState(), getThrowable() or an instanceof check.
	 */
	static <O extends Operation<?>> O await(O operation) throws Exception {
		operation.waitForCompletion();
		return operation;
	}

	/**
	 * Substring match over everything ShadowLog has captured since the last ShadowLog.clear();
	 * items with a null message are skipped.
	 */
	static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains(text)) return true;
		}
		return false;
	}

	/** Runs the body with a file of the stand-in replaced (a new version published), then puts the file back. */
	static void withFile(String path, String text, Callable<Void> body) throws Exception {
		// The path is relative to stubs/ under the working directory, the tree the server answers
		// from.
		File file = new File("stubs/" + path);
		// Null marks a file that did not exist, so the finally block deletes it instead of writing
		// bytes back.
		byte[] original = file.exists() ? Files.readAllBytes(file.toPath()) : null;
		try {
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
			// The body sees the replaced file; whether it returns, throws or fails an assertion,
			// the finally block puts the old content back for later tests.
			body.call();
		} finally {
			if (original == null) file.delete();
			else Files.write(file.toPath(), original);
		}
	}

	/**
	 * Tests derive a new version from the served text with String.replace, so the rest of the file
	 * stays valid.
	 */
	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File("stubs/" + path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void startStoresThePublicationAndARestartReadsItFromTheDatabase() throws Exception {
		ActivityController<CollectionActivity> first = Robolectric.buildActivity(CollectionActivity.class);
		Host.startServer();
		final View root = first.setup().get().getWindow().getDecorView();
		// The first start fetches from the server; three cards on screen show the top collection
		// was loaded.
		assertTrue(Host.idleUntil(() -> Host.find(root, ImageCardView.class).size() >= 3, 30000));
		// Waiting for the stored update check of collection/top makes sure its rows are written
		// before they are read back.
		assertTrue(Host.idleUntil(checked("collection/top"), 30000));
		Publication stored = ContentServiceTest.<Publication>reference("publication/mundo").getCurrent();
		assertEquals("Mundo", stored.getTitle());
		FilteredCollection top = ContentServiceTest.<FilteredCollection>reference("collection/top").getCurrent();
		assertFalse(top.isShell());
		assertEquals("Front page", top.getTitle());
		// Seven is the collection's total item count, not the number of cards on screen.
		assertEquals(7, top.getTotalNumberOfItems());

		// a new process: the database file stays, every cache and service is built again
		first.pause().stop().destroy();
		// Background work must end before the helper is closed, or a thread could still be writing
		// through it.
		Host.awaitBackgroundWork();
		get(ApplicationOpenHelper.class).close();
		// Runs onCreate again in the same process: the graph and caches are rebuilt while the
		// database file stays, and the publication below comes from it.
		MainApplication.getApplication().onCreate();
		Publication publication = MainApplication.getPublication().getCurrent();
		assertFalse(publication.isShell());
		assertEquals(stored.getId(), publication.getId());
		Collection restored = (Collection) publication.getTopLevelContent().getContentElement();
		assertEquals(top.getId(), restored.getId());
		// The restored top collection has the same id and already holds at least three elements in
		// its leading chunk.
		assertTrue(restored.getLeadingChunk().currentSize() >= 3);
		assertTrue(Host.texts(open()).contains("Why the sky is blue"));
		assertTrue(Host.idleUntil(checked("publication/mundo"), 30000));
		// With the served files unchanged, a fresh check of the publication finds no newer
		// version.
		assertFalse(MainApplication.getPublication().hasUpdate());
	}

	@Test
	public void editedContentIsStoredAsTheLatestVersion() throws Exception {
		open();
		assertTrue(Host.idleUntil(checked("collection/top"), 30000));
		final UnversionedReference<FilteredCollection> reference = reference("collection/top");
		FilteredCollection current = reference.getCurrent();
		// Precondition: nothing newer exists before the served file changes.
		assertFalse(reference.hasUpdate());

		// Changing the title makes the server return a different version; a new activity is opened
		// and the test waits until an UpdatePill appears.
		withFile("content/collection/top.json", read("content/collection/top.json").replace("Front page", "Front page, new edition"), () -> {
			final View root = open();
			assertTrue(Host.idleUntil(() -> !Host.find(root, UpdatePill.class).isEmpty(), 30000));
			return null;
		});
		assertTrue(reference.hasUpdate());
		FilteredCollection latest = reference.getLatest();
		assertNotEquals(current.getVersion(), latest.getVersion());
		assertEquals("Front page, new edition", latest.getTitle());
		com.j256.ormlite.dao.Dao<FilteredCollection, String> dao = get(ApplicationOpenHelper.class).getDao(FilteredCollection.class);
		assertTrue(dao.idExists(latest.getId()));
		// The latest version holds exactly three elements in its leading chunk.
		assertEquals(3, latest.getLeadingChunk().currentSize());
		// The new version is kept as latest only; current still refers to the old one.
		assertEquals(current, reference.getCurrent());

		// a publication naming another top-level collection: that collection is checked before the version is stored
		withFile("content/publication/mundo.json", read("content/publication/mundo.json").replace("collection/top", "collection/nested"), () -> {
			open();
			assertTrue(Host.idleUntil(() -> reference("publication/mundo").hasUpdate(), 30000));
			return null;
		});
		// By the time the publication has an update, collection/nested has a stored update check.
		assertTrue(checked("collection/nested").call());
		assertNotEquals(MainApplication.getPublication().getCurrent(), MainApplication.getPublication().getLatest());
	}

	@Test
	public void sharedResourceCheckAnswers200304AndOther() throws Exception {
		open();
		final FilteredCollection top = ContentServiceTest.<FilteredCollection>reference("collection/top").getCurrent();
		final UnversionedReference<SharedResource> styles = reference("sharedResource/styles");
		// checked at the start: a copy without a last-modified date needs an update
		assertTrue(Host.idleUntil(styles::shouldTryAutoUpdate, 30000));
		// resource holds the current SharedResource only when its refresh completed.
		SharedResource resource = await(styles.getCurrent().refresh()).getState() == OperationState.COMPLETED ? styles.getCurrent() : null;
		// The flag is cleared so each following check shows whether checkSharedResources sets it
		// again.
		styles.setTryAutoUpdate(false);

		// okhttp's Headers formats a Date as an HTTP date string; reading it back gives a
		// last-modified value of now.
		resource.setLastModified(new okhttp3.Headers.Builder().set("D", new java.util.Date()).build().get("D"));
		// With last-modified set to now, the check completes and leaves the flag off.
		assertEquals(OperationState.COMPLETED, top.checkSharedResources().get(0).getState());
		assertFalse(styles.shouldTryAutoUpdate());

		// An unparsable body makes the server answer 500; the failed check carries that status in
		// its DistributionException and leaves the flag off.
		withFile("content/sharedResource/styles.json", "{", () -> {
			Operation<?> check = top.checkSharedResources().get(0);
			assertEquals(OperationState.FAILED, check.getState());
			assertEquals(500, ((DistributionException) check.getThrowable()).getHttpStatusCode());
			return null;
		});
		assertFalse(styles.shouldTryAutoUpdate());

		// An old last-modified date makes the check complete and set the flag, so the resource is
		// due for an update.
		resource.setLastModified("Thu, 01 Jan 2015 00:00:00 GMT");
		assertEquals(OperationState.COMPLETED, top.checkSharedResources().get(0).getState());
		assertTrue(styles.shouldTryAutoUpdate());
	}

	@Test
	public void entitlementsAreRefreshedOnlyForElementsNotEntitled() throws Exception {
		open();
		// Picks the element named "paid"; if several match, the last one wins.
		ContentElement<?> paid = null;
		for (CollectionElement element : ContentServiceTest.<FilteredCollection>reference("collection/top").getCurrent().getLeadingChunk().getElements()) {
			if ("paid".equals(element.getContentElement().getName())) paid = element.getContentElement();
		}
		final ContentElement<?> article = paid;
		EntitlementService service = get(EntitlementService.class);
		assertFalse(article.isEntitled());
		// The visitor account is signed in but not entitled to the paid article; its refresh still
		// completes.
		service.authenticate("visitor", "guest", null);
		assertEquals(OperationState.COMPLETED, await(article.refreshEntitlements()).getState());
		assertFalse(article.isEntitled());

		// A broken users file makes the refresh fail and log an EntitlementUpdateError client
		// event.
		withFile("users.json", "[", () -> {
			assertEquals(OperationState.FAILED, await(article.refreshEntitlements()).getState());
			assertTrue(logged("Client event EntitlementUpdateError"));
			return null;
		});

		service.logout();
		service.authenticate("reader", "secret", null);
		await(article.refreshEntitlements());
		// The reader account is entitled to the article.
		assertTrue(article.isEntitled());
		// The log is cleared so the next assertion sees only what this refresh logs: an element
		// that is already entitled completes without logging "Entitlements for".
		ShadowLog.clear();
		assertEquals(OperationState.COMPLETED, await(article.refreshEntitlements()).getState());
		assertFalse(logged("Entitlements for"));

		// Unlike refreshEntitlements, the offers operation is started here by hand before the test
		// waits on it.
		Operation<?> offers = get(OperationFactory.class).createRefreshOffersOperation(article);
		offers.start();
		assertEquals(OperationState.COMPLETED, await(offers).getState());
		// After the offers refresh, the price of the offer named premium is readable from the
		// service.
		assertEquals("US$ 1.99", service.getOfferPrice("premium"));
	}

	@Test
	public void preflightPermissionsSkipAnEntryWithoutId() throws Exception {
		// The first master and the first publication have no id, and the permissions hold a number
		// next to a string.
		String json = "{\"masters\":[{\"title\":\"No id\",\"publications\":[]},"
				+ "{\"id\":\"m1\",\"title\":\"Master\",\"permissions\":[\"read\",1],\"publications\":["
				+ "{\"title\":\"No id either\",\"name\":\"x\"},"
				+ "{\"id\":\"p1\",\"title\":\"Mundo\",\"name\":\"mundo\",\"_links\":{\"producer\":{\"href\":\"publication/mundo\"}}}]}]}";
		// The parser drops the master without id, keeps only the string permission and drops the
		// publication without id.
		List<MasterAccount> masters = get(AmasParser.class).parsePermissionResponse(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
		assertEquals(1, masters.size());
		assertEquals("m1", masters.get(0).getId());
		assertEquals("[read]", masters.get(0).getPermissions().toString());
		assertEquals(1, masters.get(0).getPublications().size());
		PreflightPublication publication = masters.get(0).getPublications().get(0);
		assertEquals("mundo", publication.getName());
		// The producer href is resolved against the content URL on port 18080.
		assertEquals("http://localhost:18080/content/publication/mundo", publication.getProducerUrl());
	}

	@Test
	public void refreshPicksTheOperationOfItsKind() throws Exception {
		open();
		final EntityFactory factory = get(EntityFactory.class);
		// A shell descriptor gives a shell entity that has only its id until it is refreshed.
		Layout layout = (Layout) factory.getOrCreateEntity(EntityDeliveryServiceParser.createShellDescriptor("layout/main"));
		assertTrue(layout.isShell());
		// A layout's refresh is a LayoutRefreshOperation; it fills in the layout and stores its
		// card templates, themselves no longer shells.
		Operation<?> refresh = await(layout.refresh());
		assertTrue(refresh instanceof LayoutRefreshOperation);
		assertFalse(layout.isShell());
		CardTemplate card = layout.getCardTemplates().get(0);
		assertFalse(card.isShell());
		assertTrue(CardTemplate.getDao().idExists(card.getId()));

		// A search collection with no elements, served only inside this body.
		withFile("content/collection/search.json", "{\"title\":\"Found\",\"isSearch\":true,\"elementHrefs\":[]}", () -> {
			Collection search = (Collection) factory.getOrCreateEntity(EntityDeliveryServiceParser.createShellDescriptor("collection/search"));
			// The first refresh of the shell is a CollectionRefreshOperation, as the shell cannot
			// yet know it is a search; it sets isSearch.
			assertTrue(await(search.refresh()) instanceof CollectionRefreshOperation);
			assertTrue(search.isSearch());
			// Once isSearch is set, refresh returns a SearchRefreshOperation, which fails with a
			// ModelObjectException and a log line when there are no results.
			Operation<?> empty = await(search.refresh());
			assertTrue(empty instanceof SearchRefreshOperation);
			assertTrue(empty.getThrowable() instanceof ModelObjectException);
			assertTrue(logged("Search returned no results"));
			return null;
		});

		// a bad response is logged through LoggingService and fails the refresh
		Entity missing = factory.getOrCreateEntity(EntityDeliveryServiceParser.createShellDescriptor("publication/missing"));
		// No file exists for publication/missing, so the server answers 404; the refresh fails and
		// the status reaches its DistributionException.
		Operation<?> failed = await(missing.refresh());
		assertEquals(404, ((DistributionException) failed.getThrowable()).getHttpStatusCode());
		assertTrue(logged("Client event UpdateError (unexpectedResponse) for publication/missing"));
	}

	@Test
	public void rules() throws Exception {
		open();
		FilteredCollection top = ContentServiceTest.<FilteredCollection>reference("collection/top").getCurrent();
		// Builds the descriptor from a map as the parser would read it from a response, with top's
		// own type, id and version.
		EntityDescriptor desc = new EntityDeliveryServiceParser().toDescriptor(new java.util.HashMap<String, Object>() {{
			put("entityType", "collection");
			put("entityId", "collection/top");
			put("version", top.getVersion());
		}});
		assertTrue(top.isSame(desc));
		// A different version makes the descriptor neither same nor similar.
		desc.version = "changed";
		assertFalse(top.isSame(desc));
		assertFalse(top.isSimilar(desc));
		desc.entityId = "collection/nested";
		desc.version = top.getVersion();
		assertFalse(top.isSame(desc));
		// A shell still matches a descriptor of its entity id even though that descriptor carries
		// top's version.
		Entity shell = get(EntityFactory.class).getOrCreateEntity(EntityDeliveryServiceParser.createShellDescriptor("collection/other"));
		desc.entityId = "collection/other";
		assertTrue(shell.isSame(desc));

		// edge auth: expiry in server seconds, duration measured against the server's Date
		EntityDeliveryServiceParser parser = get(EntityDeliveryServiceParser.class);
		// Expiry is 3600 server seconds, that is 3,600,000 ms.
		desc.edgeAuthTokenExpiration = 3_600L;
		// The second argument becomes the timestamp (5,000) and the duration is 3,600,000 minus
		// the third argument, 600,000, giving 3,000,000.
		parser.convertEdgeAuthTokenExpirationToTimestampAndDuration(desc, 5_000L, 600_000L);
		assertEquals(5_000L, desc.edgeAuthTokenTimestamp);
		assertEquals(3_000_000L, desc.edgeAuthTokenDuration);
		// 3,600,000 minus 4,000,000 is negative and yields a duration of 0.
		parser.convertEdgeAuthTokenExpirationToTimestampAndDuration(desc, 5_000L, 4_000_000L);
		assertEquals(0L, desc.edgeAuthTokenDuration);
		// With a third argument of 0 the second one is used instead: 3,600,000 minus 600,000 again
		// gives 3,000,000.
		parser.convertEdgeAuthTokenExpirationToTimestampAndDuration(desc, 600_000L, 0L);
		assertEquals(3_000_000L, desc.edgeAuthTokenDuration);

		// content type: the asked media type with the same version; other parameters do not matter
		HttpUtils http = get(HttpUtils.class);
		// A header that differs only in case and carries an extra charset parameter still matches;
		// version 1, no version, another media type or no header at all fail.
		String view = VersionedEntityMimeTypes.VIEW;
		assertTrue(http.isContentTypeValid(response(view), view));
		assertTrue(http.isContentTypeValid(response("Application/VND.adobe.view+json;version=2; charset=utf-8"), view));
		assertFalse(http.isContentTypeValid(response("application/vnd.adobe.view+json; version=1"), view));
		assertFalse(http.isContentTypeValid(response("application/vnd.adobe.view+json"), view));
		assertFalse(http.isContentTypeValid(response("application/json"), view));
		assertFalse(http.isContentTypeValid(response(null), view));
	}

	/**
	 * Minimal 200 response; okhttp's builder needs a request, protocol, code and message, and a
	 * null content type leaves the header out.
	 */
	static Response response(String contentType) {
		Response.Builder builder = new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
				.protocol(Protocol.HTTP_1_1).code(200).message("OK");
		return (contentType == null ? builder : builder.header("Content-Type", contentType)).build();
	}
}
