package br.com.normerio.revmundoestranhonoandroid3.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {
	private final Handler _mainHandler = new Handler(Looper.getMainLooper());

	@Inject
	public ThreadUtils() {
	}

	public boolean isUiThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Runs at once when called on the UI thread, else posts to it.
	 */
	public void runOnUiThread(Runnable runnable) {
		if (isUiThread()) {
			runnable.run();
		} else {
			_mainHandler.post(runnable);
		}
	}
}
