/*
 * Robolectric tests that drive the real app: each opens CollectionActivity after starting the
 * content server, waits for the cards, taps one by its title and then inspects controllers reached
 * by reflection on the collection fragment. They cover an HTML and a PDF article, links and events
 * sent by page script through the bridge, the paywall and sign-in, caching of overlay models, the
 * alert for a neighbour's failed download, the rules of the update and download operation lists,
 * and the web view pieces. Some tests move or rewrite files under stubs/content to change what the
 * server returns and put them back in finally blocks. Background work is awaited after each test.
 */
package br.com.normerio.revmundoestranhonoandroid3;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.normerio.revmundoestranhonoandroid3.articlemodel.VideoOverlay;
import br.com.normerio.revmundoestranhonoandroid3.articlemodel.WebviewOverlay;
import br.com.normerio.revmundoestranhonoandroid3.auth.AuthenticationModel;
import br.com.normerio.revmundoestranhonoandroid3.browseview.view.ImageCardView;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.AbstractArticleContentViewController;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.AbstractEntityViewController;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.ArticleViewController;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.CollectionViewController;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.HtmlArticleContentViewController;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.controller.PdfFitWidthArticleContentViewController;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.model.AbstractContentViewModel;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.model.VideoOverlayViewModel;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.paywall.PaywallView;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.ArticleView;
import br.com.normerio.revmundoestranhonoandroid3.model.Article;
import br.com.normerio.revmundoestranhonoandroid3.model.Collection;
import br.com.normerio.revmundoestranhonoandroid3.model.SharedResource;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationList;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationState;
import br.com.normerio.revmundoestranhonoandroid3.utils.factories.ViewFactory;
import br.com.normerio.revmundoestranhonoandroid3.webview.DpsAbstractWebView;
import br.com.normerio.revmundoestranhonoandroid3.webview.DpsWebViewGestureListener;
import br.com.normerio.revmundoestranhonoandroid3.webview.DpsWebViewJavascriptInterface;
import br.com.normerio.revmundoestranhonoandroid3.webview.IDpsWebViewCallback;
import br.com.normerio.revmundoestranhonoandroid3.webview.IDpsWebViewSetting;
import br.com.normerio.revmundoestranhonoandroid3.webview.InAppBrowserClient;
import br.com.normerio.revmundoestranhonoandroid3.webview.WebViewClientFactory;

import com.google.common.io.ByteStreams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import dagger.ObjectGraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4, 11 and 15: reading an article from the collection screen, its links, the paywall and its overlays. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
	/**
	 * Runs after every test so that downloads one test started cannot finish while the next test
	 * runs.
	 */
	@After
	public void awaitBackgroundWorkAfterTest() throws InterruptedException {
		Host.awaitBackgroundWork();
	}

	/**
	 * FREE and PAID are card titles matched against visible text; the helpers below look articles
	 * up by their short names such as "free" and "paid".
	 */
	private static final String FREE = "Why the sky is blue";
	private static final String PAID = "The deepest hole ever dug";
	/**
	 * A link to the third article's page, used by the tests as an ordinary web link and as a URL
	 * that is not a shared resource.
	 */
	private static final String LINK = "http://localhost:18080/content/article/third/index.html";

	/**
	 * Set by openAndTap; every helper that goes through the activity needs openAndTap to have run
	 * first.
	 */
	private CollectionActivity _activity;

	/** Opens the app, waits for the cards and taps the one with the title. */
	private void openAndTap(String title) throws Exception {
		// The server starts before the activity so the collection's first fetch can find content.
		Host.startServer();
		_activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		final View root = _activity.getWindow().getDecorView();
		// Waits up to 30 seconds for the title to appear anywhere in the window's view tree.
		assertTrue(Host.idleUntil(() -> Host.texts(root).contains(title), 30000));
		// Every card whose texts include the title is clicked, not just the first one found.
		for (ImageCardView card : Host.find(root, ImageCardView.class)) {
			if (Host.texts(card).contains(title)) {
				card.performClick();
			}
		}
	}

	private CollectionViewController collectionController() throws Exception {
		for (Fragment fragment : _activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof CollectionFragment) {
				// The controller is read from a private field by name, so renaming that field
				// breaks every helper built on this one.
				return (CollectionViewController) field(fragment, "_collectionViewController");
			}
		}
		return null;
	}

	private ArticleViewController article(String name) throws Exception {
		// The controllers are walked anew on every call, so the result reflects the current state
		// and is null until the article has a controller.
		for (AbstractEntityViewController controller : collectionController().getEntityViewControllers()) {
			if (controller instanceof ArticleViewController && ((ArticleViewController) controller).getArticle().getName().equals(name)) {
				return (ArticleViewController) controller;
			}
		}
		return null;
	}

	/** Waits until the named article shows its content and returns its content controller. */
	@SuppressWarnings("unchecked")
	private <T extends AbstractArticleContentViewController> T content(String name) throws Exception {
		// Both conditions are needed because an article's controller can exist before its content
		// controller does; the lookup is repeated after the wait.
		assertTrue(Host.idleUntil(() -> article(name) != null && article(name).getContentController() != null, 30000));
		return (T) article(name).getContentController();
	}

	private PaywallView paywall(String name) throws Exception {
		ArticleViewController controller = article(name);
		// The cast expects the article's view to be an ArticleView; a null paywall view means no
		// paywall is shown.
		return controller == null ? null : (PaywallView) ((ArticleView) controller.getView()).getPaywallView();
	}

	private static WebView webView(HtmlArticleContentViewController content) {
		// content.getView() is the DpsAbstractWebView host; its getView returns the inner WebView
		// that the shadows inspect.
		return (WebView) ((DpsAbstractWebView) content.getView()).getView();
	}

	private String focus() throws Exception {
		// The name of the content element of whichever collection element has focus, used to
		// follow navigation.
		return collectionController().getCollectionContext().getCollectionElementInFocus().getContentElement().getName();
	}

	private static Object field(Object object, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so the field must be declared
		// there and not in a superclass.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	private static ObjectGraph graph() {
		return MainApplication.getApplication().getApplicationGraph();
	}

	private static OperationList.OperationListItem[] items(OperationList list) throws Exception {
		// getItems is not public and is reached by reflection.
		Method method = list.getClass().getDeclaredMethod("getItems");
		method.setAccessible(true);
		return (OperationList.OperationListItem[]) method.invoke(list);
	}

	private static String needs(OperationList list) throws Exception {
		List<Boolean> needs = new ArrayList<>();
		for (OperationList.OperationListItem item : items(list)) {
			// Collected in item order and compared as List.toString text, such as "[true, false]".
			needs.add(item.needsToPerformOperation());
		}
		return needs.toString();
	}

	@Test
	public void freeArticleIsDownloadedAndShownWithTheScriptBridge() throws Exception {
		openAndTap(FREE);
		HtmlArticleContentViewController content = content("free");
		Article article = article("free").getArticle();
		File root = article.getRoot();
		// Installed and parsed before any file check: the article must have been downloaded, not
		// only listed.
		assertTrue(article.isInstalled() && article.isParsed());
		for (String name : new String[] {"manifest.json", "index.html", "style.css"}) {
			assertTrue(name, new File(root, name).isFile());
		}
		WebView webView = webView(content);
		File index = new File(root, "index.html");
		// The loaded URL is the file URI of the installed index.html, so the page comes from disk
		// and not from the server.
		assertEquals(Uri.fromFile(index).toString(), shadowOf(webView).getLastLoadedUrl());
		assertTrue(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8).contains("blue light is scattered"));
		assertTrue(shadowOf(webView).getJavascriptInterface(DpsAbstractWebView.JS_INTERFACE_NAME) instanceof DpsWebViewJavascriptInterface);
		assertNull(paywall("free"));
	}

	@Test
	public void pdfArticleShowsItsPagesScaledToTheScreenWidth() throws Exception {
		openAndTap("Tide tables");
		PdfFitWidthArticleContentViewController content = content("tides");
		ViewGroup pages = (ViewGroup) ((ViewGroup) content.getView()).getChildAt(0);
		// Pages are rendered asynchronously; the test waits up to 10 seconds for both page images.
		assertTrue(Host.idleUntil(() -> pages.getChildCount() == 2, 10000));
		int width = _activity.getResources().getDisplayMetrics().widthPixels;
		for (int page = 0; page < 2; page++) {
			Drawable drawn = ((ImageView) pages.getChildAt(page)).getDrawable();
			assertEquals(width, drawn.getIntrinsicWidth());
			// Each page is scaled to the screen width and keeps the expected 400 to 300
			// proportion: with a width of 320 pixels the height is round(320 * 400 / 300f) =
			// round(426.67) = 427.
			assertEquals(Math.round(width * 400 / 300f), drawn.getIntrinsicHeight());
		}
	}

	@Test
	public void scriptCallsFromTheArticle() throws Exception {
		openAndTap(FREE);
		WebView webView = webView(content("free"));
		DpsWebViewJavascriptInterface bridge = (DpsWebViewJavascriptInterface) shadowOf(webView).getJavascriptInterface(DpsAbstractWebView.JS_INTERFACE_NAME);

		// The empty link and the two in-app navigations that follow must not start any activity;
		// the assertNull after them checks all three.
		bridge.openInNewWindow("");
		bridge.openInNewWindow("navto://paid");
		assertTrue(Host.idleUntil(() -> "paid".equals(focus()), 5000));
		bridge.openInNewWindow("goto://free");
		assertTrue(Host.idleUntil(() -> "free".equals(focus()), 5000));
		assertNull(shadowOf(_activity).getNextStartedActivity());

		Uri mail = Uri.parse("mailto:reader@example.com");
		ResolveInfo mailApp = new ResolveInfo();
		mailApp.activityInfo = new ActivityInfo();
		mailApp.activityInfo.packageName = "mail.app";
		mailApp.activityInfo.name = "mail.app.Compose";
		// Registering a handler lets the ACTION_VIEW intent for the mail URI resolve, so the
		// bridge hands it to another app.
		shadowOf(_activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, mail), mailApp);
		bridge.openInNewWindow(mail.toString());
		assertTrue(Host.idleUntil(() -> shadowOf(_activity).peekNextStartedActivity() != null, 5000));
		Intent external = shadowOf(_activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, external.getAction());
		assertEquals(mail, external.getData());

		// An http link opens InAppBrowserActivity; the activity is then built from the captured
		// intent to check what its fragment loads.
		bridge.openInNewWindow(LINK);
		assertTrue(Host.idleUntil(() -> shadowOf(_activity).peekNextStartedActivity() != null, 5000));
		Intent intent = shadowOf(_activity).getNextStartedActivity();
		assertEquals(InAppBrowserActivity.class.getName(), intent.getComponent().getClassName());
		InAppBrowserActivity browser = Robolectric.buildActivity(InAppBrowserActivity.class, intent).setup().get();
		WebView page = Host.find(browser.getWindow().getDecorView(), WebView.class).get(0);
		assertEquals(LINK, shadowOf(page).getLastLoadedUrl());
		// The browser's client is an InAppBrowserClient, the kind WebViewClientFactory makes.
		assertTrue(shadowOf(page).getWebViewClient() instanceof InAppBrowserClient);
		browser.finish();

		// The page could not use a long drag to the left: the next element comes into focus.
		assertTrue(bridge.api15CanScroll(10, 10, 320, 480));
		// This scroll event follows a positive api15CanScroll answer; focus must land on the
		// article after "free", named "nested".
		bridge.jsEvent("scroll", 0, 0, -200, 0, false);
		assertTrue(Host.idleUntil(() -> "nested".equals(focus()), 5000));
	}

	@Test
	public void paidArticleShowsPaywallUntilEntitledUserSignsIn() throws Exception {
		openAndTap(PAID);
		// The paid article shows its paywall instead of content: no content controller exists
		// while it is up.
		assertTrue(Host.idleUntil(() -> paywall("paid") != null, 30000));
		PaywallView paywall = paywall("paid");
		assertNull(article("paid").getContentController());
		assertTrue(Host.texts(paywall).containsAll(java.util.Arrays.asList("Sign in", "Buy")));

		// Buying does not succeed here: the paywall shows the failure text and the article stays
		// unentitled.
		paywall.findViewById(R.id.paywall_buy).performClick();
		assertTrue(Host.idleUntil(() -> Host.texts(paywall).contains("The purchase was not completed."), 10000));
		assertFalse(article("paid").getArticle().isEntitled());

		paywall.findViewById(R.id.paywall_sign_in).performClick();
		// The result is ignored; the call lets the tap's work run before the dialog fragment is
		// looked up.
		Host.idleUntil(() -> true, 0);
		// The sign-in dialog is found by its fragment tag, "native_authentication".
		Dialog dialog = ((DialogFragment) _activity.getSupportFragmentManager().findFragmentByTag("native_authentication")).getDialog();
		((EditText) dialog.findViewById(R.id.auth_id)).setText("reader");
		((EditText) dialog.findViewById(R.id.auth_password)).setText("secret");
		// Signing in with an entitled account removes the paywall and loads the installed
		// index.html like a free article.
		dialog.findViewById(R.id.auth_sign_in).performClick();
		HtmlArticleContentViewController content = content("paid");
		assertNull(paywall("paid"));
		assertEquals(Uri.fromFile(new File(article("paid").getArticle().getRoot(), "index.html")).toString(), shadowOf(webView(content)).getLastLoadedUrl());
	}

	@Test
	public void getOverlayCachesOneVideoModelPerVideoOverlay() throws Exception {
		openAndTap(FREE);
		DynamicContentContext contentContext = content("free").getContentContext();
		CollectionContext context = collectionController().getCollectionContext();
		VideoOverlay video = new VideoOverlay("video-1");
		// Video overlay models are cached by overlay id: the same object or a new overlay with the
		// same id gives the same model, another id a new one, and a web view overlay gives null
		// each time.
		AbstractContentViewModel<?> model = context.getOverlay(context, contentContext, video);
		assertTrue(model instanceof VideoOverlayViewModel);
		assertSame(contentContext.getDynamicContent(), ((VideoOverlayViewModel) model).getDynamicContent());
		assertSame(model, context.getOverlay(context, contentContext, video));
		assertSame(model, context.getOverlay(context, contentContext, new VideoOverlay("video-1")));
		assertNotSame(model, context.getOverlay(context, contentContext, new VideoOverlay("video-2")));
		WebviewOverlay web = new WebviewOverlay("web-1", Uri.parse(LINK));
		assertNull(context.getOverlay(context, contentContext, web));
		assertNull(context.getOverlay(context, contentContext, web));
	}

	/** A neighbour whose download failed out of view shows the failure once it comes into view. */
	@Test
	public void failedDownloadShowsAlert() throws Exception {
		// Moving the third article's manifest away makes its download fail; the finally block
		// moves it back so later tests see it.
		Path manifest = Paths.get("stubs/content/article/third/manifest.json");
		Path aside = manifest.resolveSibling("manifest.aside");
		Files.move(manifest, aside);
		try {
			openAndTap(FREE);
			DpsWebViewJavascriptInterface bridge = (DpsWebViewJavascriptInterface) shadowOf(webView(content("free"))).getJavascriptInterface(DpsAbstractWebView.JS_INTERFACE_NAME);
			// Moving focus to "paid" makes the app start downloading "third" out of view; its
			// failure is only logged, and no dialog is shown yet.
			bridge.openInNewWindow("navto://paid");
			assertTrue(Host.idleUntil(() -> ShadowLog.getLogsForTag("VIEW_CONTROLLER").stream().anyMatch(l -> l.msg.startsWith("Download of article article/third")), 30000));
			assertNull(ShadowDialog.getLatestDialog());
			// Bringing "third" into focus then shows the download failure in a dialog.
			bridge.openInNewWindow("navto://third");
			assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 30000));
			assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The article could not be downloaded."));
		} finally {
			Files.move(aside, manifest);
		}
	}

	@Test
	public void updateAndDownloadListRules() throws Exception {
		// The authentication model is read from ViewFactory's private field so a user can be
		// signed in before the app opens.
		AuthenticationModel auth = (AuthenticationModel) field(graph().get(ViewFactory.class), "_authModel");
		auth.signIn("visitor", "guest").waitForCompletion();
		openAndTap(PAID);
		// visitor/guest holds no product: the paywall shows, without a sign-in button.
		assertTrue(Host.idleUntil(() -> paywall("paid") != null, 30000));
		assertEquals(View.GONE, paywall("paid").findViewById(R.id.paywall_sign_in).getVisibility());
		ArticleViewController controller = article("paid");
		Article article = controller.getArticle();
		Collection collection = controller.getCollectionElement().getCollection();
		OperationFactory factory = graph().get(OperationFactory.class);

		// Steps: metadata (not a shell), collection entitlements (free collection), product ids, article entitlements.
		OperationList update = factory.createDynamicContentUpdateOperationList(article, collection);
		// One flag per step of the update list, in the order named above: only product ids and
		// article entitlements have to run.
		assertEquals("[false, false, true, true]", needs(update));
		List<Boolean> terminal = new ArrayList<>();
		for (OperationList.OperationListItem item : items(update)) {
			terminal.add(item.isFailureTerminal());
		}
		// Only the product-id step has isFailureTerminal false: its failure lets the list go on to
		// the next step.
		assertEquals("[true, true, false, true]", terminal.toString());

		// Download: skipped when installed and parsed; a prefetch never downloads what is not entitled.
		OperationList download = factory.createDynamicContentUpdateAndDownloadOperationList(collection, controller.getCollectionElement(), article, false);
		// The download list has an update step and a download step; the download is skipped
		// because the article is installed and parsed.
		assertEquals("[true, false]", needs(download));
		article.setInstalled(false);
		// The list reads the article's state when asked, so marking it not installed makes the
		// download step needed on the same list.
		assertEquals("[true, true]", needs(download));
		// With the prefetch flag set the download is still skipped, because this user is not
		// entitled to the article.
		assertEquals("[true, false]", needs(factory.createDynamicContentUpdateAndDownloadOperationList(collection, controller.getCollectionElement(), article, true)));
		// The installed flag is restored before the list is run below.
		article.setInstalled(true);

		// A failed product-id step does not end the list: the entitled user's article entitlements still come.
		auth.signIn("reader", "secret").waitForCompletion();
		// Without paid.json the product-id step fails while the list runs; the descriptor is moved
		// back in finally even if the wait throws.
		Path descriptor = Paths.get("stubs/content/article/paid.json");
		Path aside = descriptor.resolveSibling("paid.aside");
		Files.move(descriptor, aside);
		try {
			update.start();
			update.waitForCompletion();
		} finally {
			Files.move(aside, descriptor);
		}
		// The list still completes, and the last step makes the signed-in user entitled.
		assertEquals(OperationState.COMPLETED, update.getState());
		assertTrue(article.isEntitled());
	}

	@Test
	public void webViewRules() throws Exception {
		Path descriptor = Paths.get("stubs/content/article/free.json");
		byte[] original = Files.readAllBytes(descriptor);
		// Inserts a sharedResources link at the start of the descriptor's _links object so the
		// article declares one shared resource; the original bytes are written back once the
		// article is open.
		String withShared = new String(original, StandardCharsets.UTF_8).replace("\"_links\": {", "\"_links\": {\"sharedResources\": [{\"href\": \"sharedResource/styles\"}],");
		Files.write(descriptor, withShared.getBytes(StandardCharsets.UTF_8));
		DynamicContentContext contentContext;
		try {
			openAndTap(FREE);
			contentContext = content("free").getContentContext();
		} finally {
			Files.write(descriptor, original);
		}

		// The in-app browser answers the article's shared resources from their installed files.
		SharedResource styles = contentContext.getSharedResources().get("sharedResource/styles");
		// A client built from the same content and shared resources the article uses, called
		// directly without a WebView.
		InAppBrowserClient client = new WebViewClientFactory().createInAppBrowserClient(contentContext.getDynamicContent(), contentContext.getSharedResources());
		// A URL under the shared resource's path is answered with text/css and the bytes of the
		// installed styles.css.
		WebResourceResponse css = client.shouldInterceptRequest(null, "http://localhost:18080/content/sharedResource/styles/styles.css");
		assertEquals("text/css", css.getMimeType());
		assertEquals(new String(Files.readAllBytes(new File(styles.getRoot(), "styles.css").toPath()), StandardCharsets.UTF_8),
				new String(ByteStreams.toByteArray(css.getData()), StandardCharsets.UTF_8));
		// The article's own page is not a shared resource, so the request is left to the network.
		assertNull(client.shouldInterceptRequest(null, LINK));

		// window.onAppear runs once per page, however often the page reports it finished.
		final int[] scripts = {0};
		WebView page = new WebView(_activity) {
			@Override
			public void evaluateJavascript(String script, ValueCallback<String> callback) {
				// Script calls are counted instead of run.
				scripts[0]++;
			}
		};
		client.onPageFinished(page, LINK);
		client.onPageFinished(page, LINK);
		assertEquals(1, scripts[0]);
		// onPageStarted resets the once-per-page guard, so the next finished page runs the script
		// again.
		client.onPageStarted(page, LINK, null);
		client.onPageFinished(page, LINK);
		assertEquals(2, scripts[0]);

		// Gestures: a hidden web view takes them (a tap loads it); a visible one only when interaction is enabled.
		final boolean[] interaction = {false};
		// One dynamic proxy serves as both setting and callback: userInteractionEnabled returns
		// the array's current value, every other boolean method false and everything else null, so
		// the factory sees no content context and no request is mapped.
		IDpsWebViewSetting setting = (IDpsWebViewSetting) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {IDpsWebViewSetting.class, IDpsWebViewCallback.class},
				(proxy, method, args) -> method.getName().equals("userInteractionEnabled") ? (Object) interaction[0] : method.getReturnType() == boolean.class ? (Object) false : null);
		final int[] loads = {0};
		// The proxy is passed as callback because this anonymous view does not implement
		// IDpsWebViewCallback; with a null handler and no JavascriptEventHandler, the page gets no
		// bridge.
		DpsAbstractWebView view = new DpsAbstractWebView(_activity, setting, (IDpsWebViewCallback) setting, null) {
			@Override
			public boolean loadContent() {
				// Counts calls and always returns true.
				return ++loads[0] > 0;
			}
		};
		DpsWebViewGestureListener gestures = new DpsWebViewGestureListener(view);
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		view.setVisibility(View.INVISIBLE);
		// While the view is hidden it takes the down event, and a confirmed tap loads its content
		// once.
		assertTrue(gestures.onDown(down));
		assertTrue(gestures.onSingleTapConfirmed(down));
		assertEquals(1, loads[0]);
		view.setVisibility(View.VISIBLE);
		// Once visible, gestures are refused while user interaction is disabled.
		assertFalse(gestures.onDown(down));
		interaction[0] = true;
		assertTrue(gestures.onDown(down));
		// With interaction enabled the view takes the down event, but a tap no longer loads
		// content, so the count stays at one.
		assertFalse(gestures.onSingleTapConfirmed(down));
		assertEquals(1, loads[0]);
	}
}
