/*
 * Writes a caught throwable to the Android log under tag app.core, with Class.method as the
 * message.
 */
package app.core;

import android.util.Log;

/**
 * 记录捕获到的异常，以及发生的类和方法
 */
class ErrorLog {
	static void log(Throwable e, String className, String method) {
		Log.e("app.core", className + "." + method, e);
	}
}
