/*
 * Keeps app-wide activity state on WallpaperApplication and ActivityHolder, and relaunches
 * SplashActivity when the user comes back from background to the screen they left. Each stop
 * pushes the leaving activity's component and intent. A start that follows the started count
 * reaching zero sets showSplashOnResume, and onActivityStarted then compares the started activity
 * with the last pushed entry. Creating an activity marks a launcher launch, which blocks the
 * splash until the next stop. On API 35 and up, ad activities and activities matching a pattern
 * also get a PrivacyConsentController insets listener.
 */
package com.valvobex.wallpaper

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.AppContextHolder
import com.google.android.gms.ads.AdActivity
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.IoDispatcherProvider
import com.valvobex.wallpaper.ui.privacy.PrivacyConsentController
import com.valvobex.wallpaper.ui.splash.SplashActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import privacy.PrivacyHelper
import app.utils.SPUtils

class AppLifecycleCallbacks(private val application: WallpaperApplication) : Application.ActivityLifecycleCallbacks {

    /**
     * The value is read before the SDK check, so the helper is built on the first post-create even
     * below API 35 and then shared by later activities.
     */
    private val lazyPrivacyHelper = lazy { PrivacyHelper() }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityHolder.activities.add(activity)
        application.activityCount++
        application.showSplashOnResume = false
        // This stays true until the next stop, and while it is true the splash never shows, so an
        // activity created on return does not trigger it.
        application.isLauncherLaunch = true
    }

    override fun onActivityDestroyed(activity: Activity) {
        application.activityCount--
        ActivityHolder.activities.remove(activity)
        // The activity is matched by simple name. Popping here is the only removal from
        // componentStack, which otherwise gains one entry per stop.
        if (activity.javaClass.simpleName == "SplashActivity") {
            val stack = application.componentStack
            if (stack.size > 0) stack.pop()
            application.lastIntent = null
        }
        if (application.activityCount == 0) {
            val isUnlocked = SPUtils.getBoolean("pref_theme_icon_limited_unlock")
            // The finish flag limits this report to once while the flag stays stored; an unlock
            // count of 3 is sent as type "3".
            if (isUnlocked && !SPUtils.getBoolean("pref_theme_icon_finish")) {
                SPUtils.putBoolean("pref_theme_icon_finish", true)
                val bundle = Bundle()
                bundle.putString("type", SPUtils.getInt("pref_theme_unlock_count").toString())
                ReportEvents.logLayoutItemWithExtra("w_theme_icon_activity", "get", bundle)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        ActivityHolder.activityRef?.clear()
        ActivityHolder.activityRef = WeakReference(null)
    }

    /**
     * This runs after the activity's onCreate, so the content view is normally present; if it is
     * missing, no listener is set.
     */
    override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityPostCreated(activity, savedInstanceState)
        val privacyHelper = lazyPrivacyHelper.value
        // From API 35 on, ad activities and matching activities get an insets listener on their content view
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return
        }
        if (activity is AdActivity) {
            val contentView = activity.findViewById<View>(android.R.id.content) ?: return
            ViewCompat.setOnApplyWindowInsetsListener(contentView, PrivacyConsentController(activity))
            return
        }
        val name = activity.javaClass.name
        if (name.isEmpty()) return
        // The test is a case-insensitive substring match on the fully qualified class name.
        if (privacyHelper.activityPatterns.value.any { name.contains(it, true) }) {
            val contentView = activity.findViewById<View>(android.R.id.content) ?: return
            ViewCompat.setOnApplyWindowInsetsListener(contentView, PrivacyConsentController(activity))
        }
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityHolder.activityRef?.clear()
        ActivityHolder.activityRef = WeakReference(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        application.isStarted = true
        application.startedCount++
        if (!application.inForeground) {
            application.inForeground = true
            application.showSplashOnResume = true
        }
        // This counts one create per process start. If SPUtils is not initialised, only an error
        // is logged and the count is not saved.
        if (application.firstLaunch) {
            application.firstLaunch = false
            val createCounts = SPUtils.getInt("application_create_count") + 1
            if (SPUtils.prefs == null) {
                Log.e("SPUtils", "init SHOULD called before any other functions!")
            } else {
                SPUtils.editor.putInt("application_create_count", createCounts).apply()
            }
        }
        val componentName: ComponentName? = application.componentStack.peek()
        if (application.showSplashOnResume && !application.isLauncherLaunch && componentName != null && !ActivityHolder.isFlowBlocked()) {
            val className = activity.componentName.className
            // These screens, or an excluded one, return without a splash but keep
            // showSplashOnResume set, so a later start in the same foreground session can still
            // show it.
            if (!TextUtils.isEmpty(className) && className.contains("WallpaperDetailActivity")
                || className.contains("WallpaperDetailTestActivity")
                || className.contains("WallpaperDetailNewActivity")
                || className.contains("DiyPreviewActivity")
                || className.contains("DiyChoseBgActivity")
                || className.contains("CropActivity")
                || className.contains("DiyActionActivity")
                || className.contains("DiyGravityActivity")
                || className.contains("DiyParallaxActivity")
                || ActivityHolder.isScreenExcluded()
            ) {
                return
            }
            if (application.skipNextSplash) {
                application.skipNextSplash = false
                return
            }
            // The started activity must be the same class as the last stopped one and get back the
            // identical Intent object, or both intents must be null. Example: pressing Home on
            // MainActivity pushes it with its intent; returning restarts that same instance with
            // that intent, so the splash shows.
            if (componentName.className == activity.componentName.className && ((activity.intent != null && activity.intent === application.lastIntent) || (activity.intent == null && application.lastIntent == null))
            ) {
                application.showSplashOnResume = false // 先重置标志位
                // Above API 35, a ComponentActivity waits until it is resumed, and other
                // activities launch from IoDispatcherProvider.instance; on API 35 and below the
                // splash starts at once from the AppContextHolder context.
                if (Build.VERSION.SDK_INT > 35) {
                    if (activity is ComponentActivity) {
                        (activity as ComponentActivity).lifecycleScope.launchWhenResumed {
                            startSplashActivity(activity)
                        }
                    } else {
                        IoDispatcherProvider.instance.launch {
                            startSplashActivity(activity)
                        }
                    }
                } else {
                    startSplashActivity(AppContextHolder.getContext())
                }
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        application.isLauncherLaunch = false
        application.componentStack.push(activity.componentName)
        application.lastIntent = activity.intent
        application.startedCount--
        if (application.startedCount == 0) {
            application.inForeground = false
        }
    }

    companion object {
        /**
         * NEW_TASK allows starting from a non-activity context; CLEAR_TOP closes the activities
         * above an existing SplashActivity in the task.
         */
        fun startSplashActivity(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
