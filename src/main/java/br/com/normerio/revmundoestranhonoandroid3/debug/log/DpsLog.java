/*
 * A static logging front end over android.util.Log. Every level method funnels into log(), which
 * builds the message, adds the stack trace of any throwable and prints it with the category's enum
 * name as tag. getName renders entities for use as log arguments.
 */
package br.com.normerio.revmundoestranhonoandroid3.debug.log;

import android.util.Log;

import br.com.normerio.revmundoestranhonoandroid3.model.Entity;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Logging by category. Messages are String.format patterns; with no arguments the message is logged as is.
 * Never throws.
 */
public final class DpsLog {
	/**
	 * Only static methods; no instances.
	 */
	private DpsLog() {
	}

	public static void v(DpsLogCategory category, String format, Object... args) {
		log(Log.VERBOSE, category, null, format, args);
	}

	public static void d(DpsLogCategory category, String format, Object... args) {
		log(Log.DEBUG, category, null, format, args);
	}

	public static void d(DpsLogCategory category, Throwable t) {
		// With no format the message starts empty, so only the stack trace is printed.
		log(Log.DEBUG, category, t, null);
	}

	public static void i(DpsLogCategory category, String format, Object... args) {
		log(Log.INFO, category, null, format, args);
	}

	public static void w(DpsLogCategory category, String format, Object... args) {
		log(Log.WARN, category, null, format, args);
	}

	public static void w(DpsLogCategory category, Throwable t, String format, Object... args) {
		log(Log.WARN, category, t, format, args);
	}

	public static void e(DpsLogCategory category, String format, Object... args) {
		log(Log.ERROR, category, null, format, args);
	}

	public static void e(DpsLogCategory category, Throwable t, String format, Object... args) {
		log(Log.ERROR, category, t, format, args);
	}

	/**
	 * A readable name for an entity (or any other object) in log lines; null-safe.
	 */
	public static String getName(Object entity) {
		// An Entity prints as "name (id)"; anything else through String.valueOf, so null prints
		// "null".
		if (entity instanceof Entity) {
			Entity e = (Entity) entity;
			return e.getName() + " (" + e.getId() + ")";
		}
		return String.valueOf(entity);
	}

	private static void log(int level, DpsLogCategory category, Throwable t, String format, Object... args) {
		try {
			String message = format == null ? "" : format;
			// Formatting is skipped when there are no arguments, so a message such as "100% done"
			// is logged unchanged.
			if (format != null && args != null && args.length > 0) {
				try {
					// Locale.US keeps number output such as 1.5 the same whatever the device
					// locale.
					message = String.format(Locale.US, format, args);
				} catch (IllegalFormatException badFormat) {
					// A bad pattern falls back to the raw text plus the arguments: "Size %d" with
					// "abc" logs "Size %d [abc]".
					message = format + " " + Arrays.toString(args);
				}
			}
			if (t != null) {
				message = message + "\n" + Log.getStackTraceString(t);
			}
			// A null category logs under the tag "DPS".
			Log.println(level, category == null ? "DPS" : category.name(), message);
		} catch (RuntimeException ignored) {
			// logging must never break the caller
		}
	}
}
