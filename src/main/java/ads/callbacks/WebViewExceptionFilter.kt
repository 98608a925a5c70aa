/*
 * Wraps a previous uncaught-exception handler. With type 0, the crash goes to an external routine
 * together with that handler. Any other type drops exceptions that match fixed thread, message,
 * type or stack checks and forwards the rest.
 */
package ads.callbacks

import com.chartboost.sdk.impl.d5_2

import java.lang.reflect.InvocationTargetException
import java.util.concurrent.TimeoutException

class WebViewExceptionFilter(
	@JvmField val originalHandler: Thread.UncaughtExceptionHandler?,
	@JvmField val type: Int,
): Thread.UncaughtExceptionHandler {
	override fun uncaughtException(
		thread: Thread?,
		exception: Throwable
	) {
		when(type) {
			0 -> d5_2.a(originalHandler, thread, exception)
			else -> {
				// Each match returns early, so the exception reaches no handler; message tests are
				// case-sensitive and skipped for a null message.
				if (thread?.name == "FinalizerWatchdogDaemon" && exception is TimeoutException) return
				exception.message?.let {
					if (it.contains("com.google.android.webview")) return
				}
				exception.message?.let {
					if (it.contains("WebView")) return
				}
				exception.message?.let {
					if (it.contains("webview")) return
				}
				if(exception is InvocationTargetException) return
				exception.message?.let {
					if (it.contains("Failed to resolve canonical")) return
				}
				// Both substrings must appear in the same stack frame.
				if (exception is NullPointerException) {
					exception.stackTrace.forEach {
						val className = it.className
						val methodName = it.methodName
						if (className != null && className.contains("AIHelper") &&
							methodName != null && methodName.contains("onViewAttachedToWindow")
						) return
					}
				}

				// If there is no previous handler, unmatched exceptions are also dropped.
				this.originalHandler?.uncaughtException(thread, exception)
			}
		}
	}
}
