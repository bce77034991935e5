/*
 * Posts, updates and cancels the system notification for pinning one collection. showProgress and
 * showDone build a notification titled with the collection name and hand it to notify(), which
 * creates the channel when needed and posts it under the collection's id. cancel removes whatever
 * is showing under that same id. Each call that reaches manager() does nothing while no Context
 * has been injected.
 */
package br.com.normerio.revmundoestranhonoandroid3.collectionview.pinning;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import br.com.normerio.revmundoestranhonoandroid3.model.FilteredCollection;
import br.com.normerio.revmundoestranhonoandroid3.operation.pinning.PinOperationProgress;

import javax.inject.Inject;

/**
 * The pin notification of a collection: progress while a non-silent pin downloads, then a swipeable done or
 * failed notice. One notification per collection version, its id taken from the collection's id.
 */
public class PinNotificationService {

	/**
	 * Serves as both the channel id and the channel's visible name when notify creates the
	 * channel.
	 */
	private static final String CHANNEL_ID = "pinning";

	/**
	 * Static field injection: until it is set, manager() returns null and every show or cancel
	 * call quietly does nothing.
	 */
	@Inject
	static Context _context;

	public static int getNotificationId(FilteredCollection collection) {
		// Equal collection ids always hash to the same number, so a later notify for a collection
		// replaces its earlier notification and cancel finds it.
		return ("pin:" + collection.getId()).hashCode();
	}

	public static void showProgress(FilteredCollection collection, PinOperationProgress progress) {
		// Ongoing keeps the progress notice from being swiped away while the pin runs; the long
		// counts are cast to int, so 3 of 10 items gives a bar at 3/10 and the text "3/10".
		NotificationCompat.Builder builder = builder(collection).setOngoing(true)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setProgress((int) progress.getMaxProgress(), (int) progress.getCurrentProgress(), false)
				.setContentText(progress.getCurrentProgress() + "/" + progress.getMaxProgress());
		notify(collection, builder);
	}

	public static void showDone(FilteredCollection collection, boolean failed) {
		// Same id as the progress notice, so this replaces it; auto-cancel removes it when the
		// user taps it.
		NotificationCompat.Builder builder = builder(collection).setAutoCancel(true)
				.setSmallIcon(failed ? android.R.drawable.stat_notify_error : android.R.drawable.stat_sys_download_done);
		notify(collection, builder);
	}

	public static void cancel(FilteredCollection collection) {
		NotificationManager manager = manager();
		if (manager != null) {
			manager.cancel(getNotificationId(collection));
		}
	}

	private static NotificationCompat.Builder builder(FilteredCollection collection) {
		return new NotificationCompat.Builder(_context, CHANNEL_ID).setContentTitle(collection.getName());
	}

	private static void notify(FilteredCollection collection, NotificationCompat.Builder builder) {
		NotificationManager manager = manager();
		if (manager == null) {
			return;
		}
		// Channels exist only from Android O; the lookup makes creation happen once, and
		// IMPORTANCE_LOW posts without sound.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
		}
		manager.notify(getNotificationId(collection), builder.build());
	}

	private static NotificationManager manager() {
		return _context == null ? null : (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
