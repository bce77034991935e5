/*
 * Robolectric tests for the settings screen and the acknowledgements screen. Each test gets the
 * settings activity from AuthTest.openSettings and reads and clicks its items through AuthTest
 * helpers. The first test checks the title and item list, then checks that clicking
 * Acknowledgements starts AcknowledgementActivity and that Up finishes the settings screen. The
 * second test builds AcknowledgementActivity from the intent that the click recorded, then checks
 * its title and text. After each test, Host.awaitBackgroundWork runs.
 */
package br.com.normerio.revmundoestranhonoandroid3;

import android.content.Intent;
import android.widget.TextView;

import br.com.normerio.revmundoestranhonoandroid3.chrome.ChromeTextView;
import br.com.normerio.revmundoestranhonoandroid3.library.settings.AcknowledgementActivity;
import br.com.normerio.revmundoestranhonoandroid3.library.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8: the settings screen from the collection screen's menu, and the acknowledgements screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * JUnit runs this after every test, including one whose assertion already failed, so the wait
	 * on Host's background work always happens.
	 */
	@After
	public void awaitBackgroundWorkAfterTest() throws InterruptedException {
		Host.awaitBackgroundWork();
	}

	/** The chrome-styled title of a screen's action bar (colours from the shipped navigation bar style). */
	private static String styledTitle(android.support.v7.app.AppCompatActivity activity) {
		// The cast fails the test with ClassCastException if the custom view is not a
		// ChromeTextView, and a missing action bar gives NullPointerException.
		TextView title = (ChromeTextView) activity.getSupportActionBar().getCustomView();
		// 0xFFFFFFFF is opaque white as an ARGB colour int, so every caller also checks the title
		// colour.
		assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
		return title.getText().toString();
	}

	@Test
	public void settingsListsSignInAndAcknowledgements() throws Exception {
		SettingsActivity settings = AuthTest.openSettings();
		assertEquals("Settings", styledTitle(settings));
		// List equality compares length and order, so exactly these two items must show, in this
		// order.
		assertEquals(Arrays.asList("Sign in", "Acknowledgements"), AuthTest.items(settings));

		AuthTest.click(settings, "Acknowledgements");
		// Robolectric does not launch the activity: the shadow queues the intent and this call
		// takes it off the queue. If nothing was started it returns null, and next.getComponent()
		// then throws.
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(AcknowledgementActivity.class.getName(), next.getComponent().getClassName());

		// Checking first that the screen is not finishing shows that the Up press below finishes
		// it, not the click above.
		assertFalse(settings.isFinishing());
		shadowOf(settings).clickMenuItem(android.R.id.home);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void acknowledgementsShowTheShippedText() throws Exception {
		SettingsActivity settings = AuthTest.openSettings();
		AuthTest.click(settings, "Acknowledgements");
		// Reusing the captured intent gives the acknowledgements screen exactly the extras the
		// settings screen put in it.
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// setup() takes the activity through create, start, resume and visible, so its views and
		// action bar exist before the checks.
		AcknowledgementActivity acknowledgements = Robolectric.buildActivity(AcknowledgementActivity.class, intent).setup().get();
		assertEquals("Acknowledgements", styledTitle(acknowledgements));
		String text = ((ChromeTextView) acknowledgements.findViewById(R.id.text_view)).getText().toString();
		// The shown text is passed as the assertion message, so a failure here or below prints it.
		assertTrue(text, text.contains("Thanks to everyone who contributed to these projects."));
		assertFalse(text, text.contains("<p>"));
	}
}
