/*
 * Tests the collection screen through its views under Robolectric, against the local server that
 * Host starts. launch keeps the ActivityController so tests can pause, stop and destroy the
 * activity later. front picks the focused page, or else the topmost child of the collection view,
 * and the card helpers read ImageCardView titles only from that view. The tests cover paging in
 * more cards by scrolling, the settings menu, card title fitting, nested navigation with back and
 * home, and a focus position that lasts across a rebuilt application. They also cover the update
 * pill after the served file changes and the alert shown when the publication file cannot be
 * loaded. Stub files changed by a test are restored in finally blocks.
 */
package br.com.normerio.revmundoestranhonoandroid3;

import android.content.DialogInterface;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.normerio.revmundoestranhonoandroid3.browseview.view.ImageCardView;
import br.com.normerio.revmundoestranhonoandroid3.browseview.view.UpdatePill;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.ArticleView;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.CollectionView;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.view.SplashScreenView;
import br.com.normerio.revmundoestranhonoandroid3.library.settings.SettingsActivity;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.CollectionElement;
import br.com.normerio.revmundoestranhonoandroid3.operation.download.ApplicationDownloadManager;
import br.com.normerio.revmundoestranhonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revmundoestranhonoandroid3.utils.AlertUtils;
import br.com.normerio.revmundoestranhonoandroid3.widget.SmartTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The collection screen (jobs 2, 9 and 14 with the start of job 1), from the launcher against the stand-in, as a user taps. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	/**
	 * Waits for background work started by this test, so none of it is still running when the next
	 * test sets up.
	 */
	@After
	public void awaitBackgroundWorkAfterTest() throws InterruptedException {
		Host.awaitBackgroundWork();
	}

	/**
	 * Kept so tests can drive the activity's later lifecycle steps.
	 */
	private ActivityController<CollectionActivity> _controller;

	private CollectionActivity launch() {
		Host.startServer();
		_controller = Robolectric.buildActivity(CollectionActivity.class).setup();
		return _controller.get();
	}

	/** Opens the launcher and waits for the first cards. */
	private CollectionActivity open() throws Exception {
		final CollectionActivity activity = launch();
		// Three cards are enough to show that the first page is on screen.
		assertTrue(Host.idleUntil(() -> cards(activity).size() >= 3, 30000));
		return activity;
	}

	/** What the collection view shows: the page in focus, else the browse page (or splash screen) on top. */
	private static View front(CollectionActivity activity) {
		CollectionView view = Host.find(activity.getWindow().getDecorView(), CollectionView.class).get(0);
		View page = view.getPage(view.getFocusIndex());
		// getPage returns null when no page has focus; the last child is then the one drawn on
		// top.
		return page != null ? page : view.getChildAt(view.getChildCount() - 1);
	}

	private static List<String> cards(CollectionActivity activity) {
		List<String> titles = new ArrayList<>();
		for (ImageCardView card : Host.find(front(activity), ImageCardView.class)) {
			titles.add(card.getTitle().toString());
		}
		return titles;
	}

	private static ImageCardView card(CollectionActivity activity, String title) {
		for (ImageCardView card : Host.find(front(activity), ImageCardView.class)) {
			if (title.contentEquals(card.getTitle())) {
				return card;
			}
		}
		// The failure message lists the titles that were found.
		throw new AssertionError("No card " + title + " in " + cards(activity));
	}

	private static String title(CollectionActivity activity) {
		// String.valueOf gives "null" rather than throwing when the action bar has no title.
		return String.valueOf(activity.getSupportActionBar().getTitle());
	}

	private static boolean loading(CollectionActivity activity) {
		// Any ProgressBar on the front page counts as the loading card.
		return !Host.find(front(activity), ProgressBar.class).isEmpty();
	}

	/** Scrolls the browse page to its end, as a fling ends, once its second page has loaded by itself. */
	private static void scrollToEnd(CollectionActivity activity) throws Exception {
		// Six cards with a spinner means two pages are loaded and a third is pending.
		assertTrue(Host.idleUntil(() -> cards(activity).size() == 6 && loading(activity), 30000));
		NestedScrollView scrollView = Host.find(front(activity), NestedScrollView.class).get(0);
		// Scrolls by content height minus viewport height to reach the bottom. For example,
		// content 2000 high in a view 800 high gives scrollY 1200.
		scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight() - scrollView.getHeight());
		assertTrue(Host.idleUntil(() -> cards(activity).size() == 7 && !loading(activity), 10000));
	}

	@Test
	public void launcherShowsTopLevelCardsPageByPageAndLeavingDestroysTheContext() throws Exception {
		CollectionActivity activity = launch();
		// The first two pages' cards (the second loads by itself while the list is short), with a spinning wheel
		// card until a scroll to the end loads the third.
		scrollToEnd(activity);
		assertEquals("Front page", title(activity));
		assertEquals(Arrays.asList("Why the sky is blue", "More stories", "The deepest hole ever dug", "How bees find home", "Why cats purr",
				"Tide tables", "Where the wind comes from"), cards(activity));

		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		ApplicationDownloadManager downloads = MainApplication.getApplication().getApplicationGraph().get(ApplicationDownloadManager.class);
		// Exactly one fragment download manager is registered while the activity lives, and none
		// is left after it is destroyed.
		assertEquals(1, downloads.getFragmentDownloadManagers().size());
		_controller.pause().stop().destroy();
		assertTrue(downloads.getFragmentDownloadManagers().isEmpty());
	}

	@Test
	public void cardTitleHiddenByTooLittleHeightShowsAgainWithRoom() throws Exception {
		SmartTextView title = card(open(), "More stories").getTitleView();
		int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
		// At width 300 with no height to spare, the title is hidden.
		title.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(View.INVISIBLE, title.getVisibility());
		// Given exactly two line heights, the title shows again, limited to two lines.
		title.measure(width, View.MeasureSpec.makeMeasureSpec(2 * title.getLineHeight(), View.MeasureSpec.EXACTLY));
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals(2, title.getMaxLines());
	}

	@Test
	public void nestedCollectionShowsItsCardsAndBackReturns() throws Exception {
		CollectionActivity activity = open();
		List<String> nested = Arrays.asList("Octopus minds", "Islands that move");
		card(activity, "More stories").performClick();
		assertTrue(Host.idleUntil(() -> cards(activity).equals(nested), 10000));
		assertEquals("More stories", title(activity));
		activity.onBackPressed();
		assertTrue(Host.idleUntil(() -> cards(activity).contains("More stories"), 10000));
		assertEquals("Front page", title(activity));

		card(activity, "More stories").performClick();
		assertTrue(Host.idleUntil(() -> cards(activity).equals(nested), 10000));
		// Home returns to the top level without finishing the activity; back at the top level then
		// finishes it.
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		assertTrue(Host.idleUntil(() -> cards(activity).contains("More stories"), 10000));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void articleCardComesIntoFocusAndThePositionSurvivesARestart() throws Exception {
		CollectionActivity activity = open();
		scrollToEnd(activity);
		card(activity, "How bees find home").performClick();
		assertTrue(Host.idleUntil(() -> front(activity) instanceof ArticleView, 10000));
		assertEquals("How bees find home", title(activity));
		// Waits until exactly one stored CollectionElement has "third" as its focus name, so the
		// position is saved before the restart.
		assertTrue(Host.idleUntil(() -> CollectionElement.getDao().queryBuilder().where().eq("_focusEntityName", "third").countOf() == 1, 10000));

		// A new process: the database file stays; the graph, its caches and the database helper are new.
		_controller.pause().stop().destroy();
		// Background work is awaited before the database helper is closed, so no queued write runs
		// against a closed helper.
		Host.awaitBackgroundWork();
		MainApplication.getApplication().getApplicationGraph().get(ApplicationOpenHelper.class).close();
		// onCreate builds a new graph with new caches and a new database helper over the same
		// database file.
		MainApplication.getApplication().onCreate();
		CollectionActivity restarted = open();
		assertTrue(Host.idleUntil(() -> {
			int scrollY = Host.find(front(restarted), NestedScrollView.class).get(0).getScrollY();
			// The restored scroll is above zero and does not pass the card's top, so the focused
			// card is at or below the top edge.
			return scrollY > 0 && scrollY <= card(restarted, "How bees find home").getTop();
		}, 10000));
	}

	@Test
	public void updatePillOffersTheNewerStoredVersion() throws Exception {
		Path file = new File("stubs/content/collection/top.json").toPath();
		byte[] original = Files.readAllBytes(file);
		try {
			open();
			// The served file changes only after the first open has stored the old version, so
			// reopening finds a newer one.
			Files.write(file, new String(original, StandardCharsets.UTF_8).replace("Front page", "Front page, new edition").getBytes(StandardCharsets.UTF_8));
			_controller.pause().stop().destroy();
			CollectionActivity activity = open();
			assertTrue(Host.idleUntil(() -> !Host.find(front(activity), UpdatePill.class).isEmpty(), 10000));
			// While the pill is shown, the stored older version is still displayed; clicking the
			// pill switches to the newer one.
			assertEquals("Front page", title(activity));
			Host.find(front(activity), UpdatePill.class).get(0).performClick();
			assertTrue(Host.idleUntil(() -> title(activity).equals("Front page, new edition") && cards(activity).size() >= 3, 10000));
		} finally {
			Files.write(file, original);
		}
	}

	@Test
	public void publicationThatCannotBeLoadedShowsAnAlertOnTheCurrentActivity() throws Exception {
		File file = new File("stubs/content/publication/mundo.json");
		// Moves the publication file aside so loading fails; the finally block renames it back
		// whatever happens.
		File away = new File(file.getPath() + ".away");
		assertTrue(file.renameTo(away));
		CollectionActivity activity;
		try {
			activity = launch();
			assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 30000));
		} finally {
			assertTrue(away.renameTo(file));
		}
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals(activity.getString(R.string.publication_load_failed), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
		// The splash screen stays in place under the alert.
		assertFalse(Host.find(activity.getWindow().getDecorView(), SplashScreenView.class).isEmpty());
		// The positive button starts another load, which now finds the file.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.idleUntil(() -> cards(activity).size() >= 3, 30000));

		_controller.pause();
		// After pause, createAlertBuilder returns null instead of a builder.
		assertNull(MainApplication.getApplication().getApplicationGraph().get(AlertUtils.class).createAlertBuilder());
	}
}
