package com.valvobex.wallpaper.ui.main

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.utils.SPUtils
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.report.ReportEvents

/**
 * The pre-prompt MainActivity shows (Android 13+) before asking for the notification permission.
 * "Allow" asks the system (MainActivityAction kind 4, request 999); either answer records the
 * prompt as done (pref "android_notification"), so it is shown once.
 */
class ColorShareAnimDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        ReportEvents.logLayoutItem("push_pre", "show")
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.notification_prompt_title)
            .setMessage(R.string.notification_prompt_message)
            .setPositiveButton(R.string.notification_prompt_allow) { _, _ ->
                SPUtils.putBoolean(KEY_NOTIFICATION_ASKED, true)
                ReportEvents.logLayoutItem("push_pre", "allow")
                val activity = activity as? MainActivity ?: return@setPositiveButton
                MainActivityAction(activity, 4).invoke(true)
            }
            .setNegativeButton(R.string.notification_prompt_later) { _, _ ->
                SPUtils.putBoolean(KEY_NOTIFICATION_ASKED, true)
                ReportEvents.logLayoutItem("push_pre", "later")
            }
            .create()
    }

    companion object {
        /** The pref MainViewModel.checkDialogsShowCondition reads. */
        const val KEY_NOTIFICATION_ASKED = "android_notification"
    }
}
