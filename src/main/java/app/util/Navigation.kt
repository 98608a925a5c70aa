/*
 * Builds and launches navigation intents, passing payloads through TransientStore's shared map
 * instead of intent extras. createDetailIntent picks one of three wallpaper detail screens and
 * parks the wallpaper for the target to read. The choice comes from a remote-config group value,
 * read once and then cached, or else from the subscription state. openCoinsCenter stores its
 * source, its optional bundle and a boolean derived from flags before it starts the coins screen.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.util3.AppUtils
import com.bumptech.glide.cachedIndex
import com.bumptech.glide.AppHelpers
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.ui.coins.CoinsCenterActivity
import com.valvobex.wallpaper.ui.detail.WallpaperDetailActivity
import com.valvobex.wallpaper.ui.detail.WallpaperDetailNewActivity
import com.valvobex.wallpaper.ui.detail.WallpaperDetailTestActivity
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

object Navigation {
    @JvmStatic
    fun createDetailIntent(context: Context, source: String, wallpaper: Wallpaper): Intent {
        val intent: Intent
        var cached = cachedIndex
        // -1 marks the group as not yet read; an empty config string counts as group 0, and a
        // non-numeric one makes parseInt throw NumberFormatException.
        if (cached == -1) {
            val group = RemoteConfigHelper.getString("wp_detail_process_test")
            cached = if (group.length == 0) 0 else Integer.parseInt(group)
            cachedIndex = cached
        }
        if (cached != 0) {
            intent = Intent(context, WallpaperDetailNewActivity::class.java)
        } else if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            intent = Intent(context, WallpaperDetailActivity::class.java)
        } else {
            intent = Intent(context, WallpaperDetailTestActivity::class.java)
        }
        AppUtils.putSource(intent, source)
        intent.putExtra("wallpaper_key", null as String?)
        if (wallpaper != null) {
            TransientStore.instance.put(wallpaper, "wallpaper_details")
        }
        return intent
    }

    @JvmStatic
    @JvmOverloads
    fun openCoinsCenter(context: Context, source: String, extraBundle: Bundle?, flags: Int = 0) {
        // Bit value 8 clears the flag: flags 0 gives true and flags 8 gives false. The transition
        // override below runs only when the flag is true and context is an Activity.
        val hasPremiumAccess = (flags and 8) == 0
        val intent = Intent(context, CoinsCenterActivity::class.java)
        val store = TransientStore.instance
        store.put(source, "source")
        if (extraBundle != null) {
            store.put(extraBundle, "extraBundle")
        }
        store.put(hasPremiumAccess, "boolean_data")
        val fromActivity = context is android.app.Activity
        AppHelpers.startActivitySafely(context, intent)
        if (hasPremiumAccess && fromActivity) {
            (context as android.app.Activity).overridePendingTransition(
                2130772055,
                2130772058,
            )
        }
    }
}
