/*
 * When the rate dialog appears, stores rate_dialog_shown as true and logs a rate show event with
 * the args source, or an empty string when args or source is null.
 */
package com.valvobex.wallpaper.ui.rateus

import android.content.DialogInterface
import android.os.Bundle

import app.utils.SPUtils
import com.valvobex.wallpaper.misc.report.AnalyticsLogger

class RateUsShowListener(private val fragment: RateUsDialogFragment) :
    DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        SPUtils.putBoolean("rate_dialog_shown", true)
        val from = fragment.args?.source ?: ""
        AnalyticsLogger.logEvent("rate", "show", Bundle().apply {
            putString("source", from)
        })
    }
}
