package com.valvobex.wallpaper.misc.util

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.report.ReportEvents
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/** Records an uncaught coroutine failure (Crashlytics) instead of crashing the app. */
val coroutineExceptionHandler: CoroutineExceptionHandler =
    CoroutineExceptionHandler { _, throwable -> ReportEvents.recordThrowable(throwable) }

object CoroutineContexts {
    /** The main thread, with failures recorded by [coroutineExceptionHandler]. */
    val launchContext: CoroutineContext = Dispatchers.Main + coroutineExceptionHandler
}

/**
 * Lays a dialog's window out: mode 0 fills the screen, any other mode is a full-width panel at the
 * bottom sized to its content. Both get a transparent background so the layout draws its own.
 */
fun configureWindow(window: Window, mode: Int) {
    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    if (mode == 0) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    } else {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
    }
}

/** Dismisses the dialog fragment, also after its state was saved; does nothing once it is gone. */
fun dismissDialog(fragment: DialogFragment) {
    if (fragment.isAdded) {
        fragment.dismissAllowingStateLoss()
    }
}

fun Activity.isDestroyedCompat(): Boolean = isDestroyed

/** Tells the user there is no network connection (a short toast). */
fun Fragment.showNetworkUnavailable() {
    context?.let { Toast.makeText(it, R.string.other_no_network, Toast.LENGTH_SHORT).show() }
}

/**
 * Opens the system photo picker; a device with no picker activity, or any other launch failure, is
 * recorded and ignored.
 */
fun ActivityResultLauncher<PickVisualMediaRequest>.launchDnsPhotoPicker(request: PickVisualMediaRequest) {
    try {
        launch(request)
    } catch (e: Exception) {
        ReportEvents.recordThrowable(e)
    }
}
