/*
 * Logs an exception and its stack trace at error level under one tag; String.valueOf writes "null"
 * for an exception with no message.
 */
package com.wellaren.util;

import android.util.Log;

public final class ExceptionLogger {
	public static void log(Exception ex) {
		Log.e("Wellaren", String.valueOf(ex.getMessage()), ex);
	}
}
