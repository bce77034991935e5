package br.com.normerio.revmundoestranhonoandroid3.utils;

import android.os.SystemClock;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures how long named events take (start and end are matched by event and key) and logs the time.
 */
public final class PerformanceLogger {
	public static final String ENTITY_ID = " entityId:";

	private static final Map<String, Long> START_TIMES = new ConcurrentHashMap<String, Long>();

	private PerformanceLogger() {
	}

	public static void startTimeStamp(String event, String key) {
		START_TIMES.put(event + "|" + key, SystemClock.elapsedRealtime());
	}

	public static void endTimeStamp(String event, String key) {
		Long start = START_TIMES.remove(event + "|" + key);
		if (start != null) {
			DpsLog.i(DpsLogCategory.PERFORMANCE, "%s %s took %d ms", event, key, SystemClock.elapsedRealtime() - start);
		}
	}
}
