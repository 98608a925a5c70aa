package com.bumptech.glide

import android.app.Activity
import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.utils.SPUtils
import com.google.firebase.messaging.FirebaseMessaging

/** App helpers for dialogs, toasts, activity starts and the push topic, shared by many screens. */
object AppHelpers {
    /**
     * The FCM topic every install joins. The code names no topic, so this
     * one is chosen here; the server has to send to the same topic.
     */
    const val PUSH_TOPIC = "all"

    /**
     * The holder of a list row whose type the adapter does not know: an empty view of no height,
     * so an unexpected item takes no space instead of failing the list.
     */
    @JvmStatic
    fun emptyViewHolder(parent: android.view.ViewGroup): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view = android.view.View(parent.context)
        view.layoutParams = androidx.recyclerview.widget.RecyclerView.LayoutParams(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0
        )
        return object : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {}
    }

    /**
     * Shows [dialog] in [fm] under [tag], also after the host's state was saved (the dialog is then
     * lost if the host is recreated). A destroyed manager or a dialog that is already added shows
     * nothing, and a failing commit is only logged.
     */
    @JvmStatic
    fun showAllowingStateLoss(dialog: DialogFragment, fm: FragmentManager, tag: String?) {
        if (fm.isDestroyed || dialog.isAdded) return
        try {
            fm.beginTransaction().setReorderingAllowed(true).add(dialog, tag).commitAllowingStateLoss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Dismisses [dialog], also after the host's state was saved. A dialog that was never attached
     * to a fragment manager is left alone (the failure is only logged).
     */
    @JvmStatic
    fun dismissAllowingStateLoss(dialog: DialogFragment) {
        try {
            dialog.dismissAllowingStateLoss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /** Shows the string [resId] as a short toast. */
    @JvmStatic
    fun toast(context: Context, resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    /** Shows [text] as a short toast. */
    @JvmStatic
    fun toast(context: Context, text: CharSequence) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Starts [intent] from [context]. A context that is not an activity gets a new task; when no
     * activity can handle the intent, or the start is refused, nothing opens and the error is logged.
     */
    @JvmStatic
    fun startActivitySafely(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * True when [context] is, or wraps, an activity that has been destroyed. Other contexts (the
     * application, a service) are never destroyed in this sense. Finishing is not checked here.
     */
    @JvmStatic
    fun isActivityDestroyed(context: Context): Boolean {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current.isDestroyed
            current = current.baseContext
        }
        return false
    }

    /** The live wallpaper currently set, or null when a static image (or nothing) is set. */
    @JvmStatic
    fun currentLiveWallpaper(context: Context): WallpaperInfo? = WallpaperManager.getInstance(context).wallpaperInfo

    /**
     * Subscribes this install to [PUSH_TOPIC]. The outcome is stored as "has_subscribe_topic", so a
     * failed or cancelled subscription (stored false) is tried again on the next start.
     */
    @JvmStatic
    fun subscribePushTopic() {
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(PUSH_TOPIC).addOnCompleteListener { task ->
                SPUtils.putBoolean("has_subscribe_topic", task.isSuccessful)
            }
        } catch (ex: Exception) {
            Log.w("PushTopic", "subscribe to $PUSH_TOPIC failed", ex)
        }
    }
}
