/*
 * Packs several small callbacks into one function type: the kind given at construction picks a
 * branch. Receiver and argument are cast to that branch's types only when the function is invoked
 * with its single value. The branches reach unrelated parts of the app, from widget refreshes and
 * lazy lists to ads, fragments and locks, and share no state beyond the three fields. A receiver
 * or argument of the wrong type fails with a ClassCastException at invoke time, not at
 * construction.
 */
package dispatch

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.compose.foundation.lazy.LazyListScope
import androidx.fragment.app.FragmentActivity
import com.lorvotec.shortcut.compose.ui.model.GuideWidget
import com.valvobex.wallpaper.icon.compose.ui.page.help.GuideWidgetItemContent
import com.valvobex.wallpaper.icon.compose.ui.page.help.ItemContentTypeOf
import com.valvobex.wallpaper.icon.compose.ui.page.help.NullItemKey
import com.valvobex.wallpaper.icon.fragment.ChangeIconFragment
import android.os.Handler
import com.valvobex.wallpaper.icon.fragment.TpThemeUnlockFragment
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.widget.dialog.WidgetDialogPresenter
import com.valvobex.wallpaper.widget.manager.WidgetWorkHelper
import com.valvobex.wallpaper.widget.model.WeatherBean
import com.valvobex.wallpaper.widget.model.WidgetCategory
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.utils.WeatherAlarmUtils
import app.ui.listener.AdLoadCallback

/**
 * All three fields are fixed at construction, and any kind outside 0 to 4 falls through to the
 * Mutex branch, so kind 7 unlocks whatever Mutex sits in receiver.
 */
class DispatchFunction(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?
) : (Any?) -> Unit {

    /**
     * The meaning of p1 depends on kind: a Throwable for 0 and the fallback, a WeatherBean for 1,
     * a LazyListScope for 2, a View for 3 and a Boolean for 4.
     */
    override operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Whatever the Throwable is, including null, the pending DispatchRunnable is
                // removed from the dispatcher's handler so it does not run afterwards.
                val t = p1 as Throwable?
                (receiver as Handler).removeCallbacks(argument as DispatchRunnable)
            }

            1 -> {
                val it = p1 as WeatherBean?
                val context = receiver as Context
                // The weather alarm is cancelled before the refresh below is queued.
                WeatherAlarmUtils.cancelWeatherAlarm(context)
                val intent = argument as Intent
                // Without a widgetSize extra the size falls back to the ordinal of SMALL.
                val widgetSize = intent.getIntExtra("widgetSize", WidgetSize.SMALL.ordinal)
                val clickWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                // An Intent carrying widget id 42 refreshes only that widget, while one with no id
                // extra makes getIntExtra return INVALID_APPWIDGET_ID, so the whole weather
                // category is refreshed instead.
                if (clickWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    WidgetWorkHelper.enqueue(
                        context,
                        "android.glitter.widget.action.ACTION_APPWIDGET_UPDATE",
                        "android.glitter.widget.action.ACTION_WEATHER_UPDATE",
                        widgetSize,
                        null,
                        clickWidgetId
                    )
                } else {
                    WidgetWorkHelper.enqueueCategoryUpdate(
                        context,
                        WidgetCategory.WEATHER,
                        "android.glitter.widget.action.ACTION_WEATHER_UPDATE"
                    )
                }
            }

            2 -> {
                val scope = p1 as LazyListScope
                val defaultType = NullItemKey()
                @Suppress("UNCHECKED_CAST")
                val items = receiver as List<GuideWidget>
                val size = items.size
                // The content type is derived from the whole list, with NullItemKey as the default
                // key.
                val contentType = ItemContentTypeOf(defaultType, items)
                @Suppress("UNCHECKED_CAST")
                val gotoDesktop = argument as () -> Unit
                // One lazy interval covers every entry of the list.
                // Registers one interval of size items, using the list size read when this runs.
                scope.items(size, null, contentType) { index -> GuideWidgetItemContent(items, index, gotoDesktop) }
            }

            3 -> {
                val it = p1 as View
                val parent = receiver as ChangeIconFragment
                // A fragment with no FragmentManager returns early and shows nothing.
                if (parent.fragmentManager == null) return
                val theme = argument as Theme
                // The unlock fragment gets the theme, the source string icon and the parent's
                // current tab.
                val fragment = TpThemeUnlockFragment.Companion.newThemeUnlockFragment(theme, "icon", parent.typeTab)
                com.bumptech.glide.AppHelpers.showAllowingStateLoss(fragment, parent.childFragmentManager, parent.TAG)
            }

            4 -> {
                val it = p1 as Boolean?
                if (it == true) {
                    val dialog = receiver as WidgetDialogPresenter
                    val holder = dialog.adHolder
                    if (holder != null) {
                        // Any prompt state left on an existing ad holder is cleared before the new
                        // load.
                        holder.promptState.setValue(null)
                    }
                    val placement = NativeAdPlacement.WidgetChoiceNative
                    val fragment = argument as FragmentActivity
                    // The callback is set before load starts, so a result from this load can reach
                    // the dialog through it.
                    placement.setCallback(AdLoadCallback(11, fragment, dialog))
                    placement.load(fragment)
                }
            }

            else -> {
                // A cancelled lock waiter: the mutex it had been handed is released again.
                val t = p1 as Throwable?
                (receiver as kotlinx.coroutines.sync.Mutex).unlock()
            }
        }
    }
}
