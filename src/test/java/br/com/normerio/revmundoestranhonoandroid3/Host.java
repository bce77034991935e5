package br.com.normerio.revmundoestranhonoandroid3;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the start command and the tests: starts the stand-in server and lets the main looper
 * and the app's background work run. It creates nothing the app should create itself.
 */
public final class Host {
	public static final int PORT = 18080;
	private static StubServer _server;

	private Host() {
	}

	public static synchronized void startServer() {
		if (_server == null) {
			try {
				_server = StubServer.start(PORT, new File("stubs"));
			} catch (UncheckedIOException e) {
				// Another Robolectric sandbox of this JVM (its own class loader) already serves the port.
				if (!(e.getCause() instanceof BindException)) {
					throw e;
				}
			}
		}
	}

	/**
	 * Waits (at most 20 s) until no thread but the main one runs the app's code: what a process that ends would
	 * stop. Tests call it before they restart the app, and after each test, so that no work of one test's
	 * app runs on into the next one's (a new process in the host, with the same class statics).
	 */
	public static void awaitBackgroundWork() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && appThreadRunning()) {
			Thread.sleep(20);
		}
	}

	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			if (entry.getKey() == Looper.getMainLooper().getThread()) {
				continue;
			}
			for (StackTraceElement frame : entry.getValue()) {
				if (frame.getClassName().startsWith("br.com.normerio.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs the main looper until the condition holds or the time is up; returns the condition's last value. */
	public static boolean idleUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
	}

	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collectTexts(view, texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	public static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(find(group.getChildAt(i), type));
			}
		}
		return found;
	}
}
