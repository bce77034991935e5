/*
 * One Robolectric test. It starts Host's server, builds the launcher CollectionActivity and waits
 * for at least three cards. Then it checks the application graph, the current activity, the loaded
 * publication, the action bar title and one card's text. After the test, Host.awaitBackgroundWork
 * runs.
 */
package br.com.normerio.revmundoestranhonoandroid3;

import android.view.View;

import br.com.normerio.revmundoestranhonoandroid3.browseview.view.ImageCardView;
import br.com.normerio.revmundoestranhonoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revmundoestranhonoandroid3.model.Publication;
import br.com.normerio.revmundoestranhonoandroid3.model.joins.UnversionedReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 1: the host creates the application, the launcher opens and shows the publication's top-level collection. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@After
	public void awaitBackgroundWorkAfterTest() throws InterruptedException {
		Host.awaitBackgroundWork();
	}

	@Test
	public void launcherShowsTopLevelCollectionFromTheService() throws Exception {
		// Started before buildActivity, so any request made during setup() finds the server
		// listening.
		Host.startServer();
		CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		final View root = activity.getWindow().getDecorView();
		// If no three ImageCardViews appear within the 30000 limit, idleUntil gives false and the
		// test fails here, before the checks that need loaded content.
		assertTrue(Host.idleUntil(() -> Host.find(root, ImageCardView.class).size() >= 3, 30000));

		assertNotNull(MainApplication.getApplication().getApplicationGraph());
		// The activity just built must be the one the application records as current.
		assertSame(activity, MainApplication.getCurrentActivity());
		UnversionedReference<Publication> publication = MainApplication.getPublication();
		// When the cards show, the publication reference must hold a current value that is not a
		// shell.
		assertFalse(publication.getCurrent().isShell());
		assertEquals("Front page", activity.getSupportActionBar().getTitle());
		assertTrue(Host.texts(root).contains("Why the sky is blue"));
	}
}
