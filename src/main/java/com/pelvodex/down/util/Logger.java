/*
 * Sends debug messages, and errors with their stack traces, to the Android log.
 */
package com.pelvodex.down.util;

import android.util.Log;

public class Logger {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, Throwable t) {
		Log.e(tag, t.getMessage(), t);
	}
}
