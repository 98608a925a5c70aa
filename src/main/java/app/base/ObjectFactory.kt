/*
 * Acts as a no-argument function that switches on its integer kind and returns the matching value.
 * The values include diff callbacks, list adapters, Gson setups, a Retrofit client, permission
 * arrays, remote-config readings and bundles of pixel sizes and drawables. The private builders
 * make a new object on each invoke. Kind 15 has a side effect and returns Unit. The resource-based
 * kinds read WallpaperApplication.appContext, so they can only run once that context is set.
 * Callers receive Any? and must cast the result to the type that their kind produces.
 */
package app.base

import android.Manifest
import android.graphics.Rect
import android.util.Log
import androidx.core.content.ContextCompat
import app.category.SectionTabAdapter
import app.utils.SPUtils
import com.google.gson.GsonBuilder
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.model.DiyWallpaperJsonDeserializer
import com.valvobex.wallpaper.data.model.DiyWallpaperJsonSerializer
import com.valvobex.wallpaper.data.model.getGsonInstance
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.WallpaperService
import com.valvobex.wallpaper.data.source.remote.OkHttpClientFactory
import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.valvobex.wallpaper.icon.adapter.StringIconAdapter
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.ui.diy.resource.DiyResourceCache
import com.valvobex.wallpaper.ui.feed.MysteryChildViewParams
import com.valvobex.wallpaper.ui.introduce.IntroPageAdapter
import com.valvobex.wallpaper.ui.introduce.LanguageAdapter
import com.valvobex.wallpaper.ui.introduce.LanguageClickListener
import java.util.Currency

/** Creates the value selected by [kind]; each kind stands for one lazily built object or action. */
class ObjectFactory(@JvmField val kind: Int) : () -> Any? {
    /**
     * The result type differs by kind: for example, kind 10 gives Array<String>, 14 gives Float,
     * 16 gives Boolean, 24 gives Pair<Int, Int> and 25 gives Triple<Rect, Rect, Rect>.
     */
    override fun invoke(): Any? {
        // Kinds 3 and 9 both yield a new default Gson. Kind 1 and any unlisted kind (4 and 11 have no
        // class left in the tree) yield Unit,
        // and 19, 20 and 23 always yield true.
        return when (kind) {
            0 -> createDiffCallback()
            1 -> Unit
            2 -> createSectionTabAdapter()
            3 -> createGson()
            5 -> getGsonInstance()
            6 -> WallpapersLocalDataSource.getInstance()
            // Unlike the default Gson from kinds 3 and 9, this one writes null fields into the
            // JSON instead of leaving them out.
            7 -> GsonBuilder().serializeNulls().create()
            8 -> createWallpaperService()
            9 -> createGson()
            10 -> writePermissions()
            12 -> createIconAdapter()
            // Uses the ISO 4217 code, so the Currency object's symbol and digits follow the device
            // locale and the JDK data.
            13 -> Currency.getInstance("USD")
            14 -> readPurchaseThreshold()
            15 -> subscribeTopicIfNeeded()
            // Runs subscribeTopicIfNeeded for its effect, so invoking this kind can subscribe to
            // the push topic each time.
            16 -> isWallpaperLoadShowOff()
            17 -> readPermissions()
            18 -> listPopWindowResources()
            19 -> true
            20 -> true
            21 -> createDiyGson()
            22 -> DiyResourceCache()
            23 -> true
            24 -> textBoxFixedSize()
            25 -> textBoxPaddings()
            26 -> mysteryChildViewParams()
            27 -> IntroPageAdapter()
            28 -> createLanguageAdapter()
            else -> Unit
        }
    }

    private fun createDiffCallback() = MultipleDiffCallback()

    private fun createSectionTabAdapter() =
        SectionTabAdapter(R.layout.layout_playlist_home_section_tab_item)

    /**
     * Gson's defaults leave null fields out of serialized JSON.
     */
    private fun createGson() = GsonBuilder().create()

    /** The wallpaper API client, built like the remote data source's own (same base URL and client). */
    private fun createWallpaperService(): WallpaperService =
        Retrofit.Builder()
            .baseUrl("https://api.example/")
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .client(OkHttpClientFactory.okHttpClient)
            .build()
            .create(WallpaperService::class.java)

    private fun writePermissions() = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private fun createIconAdapter() =
        StringIconAdapter(R.layout.item_simple_icon)

    /** Reads the remote purchase threshold; falls back to 0 when it is missing or not a number. */
    private fun readPurchaseThreshold(): Float {
        // Starting at 0 means that a blank value, an unparsable value or a thrown config read all
        // return 0f; for example, "2.5" gives 2.5f and "abc" gives 0f.
        var threshold = 0f
        try {
            val value = RemoteConfigHelper.getString("purchase_threshold_value")
            if (!value.isBlank()) {
                val parsed = value.toFloatOrNull()
                if (parsed != null) {
                    threshold = parsed
                }
            }
        } catch (e: Throwable) {
            // Catching Throwable also traps Errors from the config read; the stack trace is
            // printed and the 0f fallback is kept.
            e.printStackTrace()
        }
        return threshold
    }

    private fun subscribeTopicIfNeeded() {
        // Defaults to false, so when preferences are not initialised the method logs an error and
        // still subscribes; it only reads the flag and never writes it.
        var subscribed = false
        val prefs = SPUtils.preferences
        if (prefs == null) {
            Log.e("SPUtils", "init SHOULD called before any other functions!")
        } else {
            subscribed = prefs.getBoolean("has_subscribe_topic", false)
        }
        if (!subscribed) {
            com.bumptech.glide.AppHelpers.subscribePushTopic()
        }
    }

    /** True when the remote value is missing, empty or 0. */
    private fun isWallpaperLoadShowOff(): Boolean {
        val value = RemoteConfigHelper.getString("wallpaper_load_show")
        // "0" gives true and "2" gives false. A present value that isn't an integer, such as
        // "1.0", gives false.
        return value.isNullOrEmpty() ||
                value.toIntOrNull() == 0
    }

    private fun readPermissions() = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * The Triple holds the item width in pixels, then the background drawable, then the divider
     * drawable; ContextCompat.getDrawable may return null for either drawable.
     */
    private fun listPopWindowResources() = WallpaperApplication.appContext.let { context ->
        Triple(
            context.resources.getDimensionPixelSize(R.dimen.global_listpop_window_item_width),
            ContextCompat.getDrawable(context, R.drawable.shape_listpop_window_background),
            ContextCompat.getDrawable(context, R.drawable.divider_listpop_item)
        )
    }

    /**
     * registerTypeAdapter binds the serializer to DiyWallpaper exactly, while the hierarchy
     * adapter also applies the deserializer to DiyWallpaper subclasses.
     */
    private fun createDiyGson() =
        GsonBuilder().registerTypeAdapter(DiyWallpaper::class.java, DiyWallpaperJsonSerializer())
            .registerTypeHierarchyAdapter(
                DiyWallpaper::class.java, DiyWallpaperJsonDeserializer()
            ).create()

    /**
     * Gives (width, height) in pixels; getDimensionPixelSize rounds each value and turns any
     * nonzero size below one pixel into 1.
     */
    private fun textBoxFixedSize() = WallpaperApplication.appContext.run {
        Pair(
            resources.getDimensionPixelSize(R.dimen.diy_text_box_fixed_width),
            resources.getDimensionPixelSize(R.dimen.diy_text_box_fixed_height)
        )
    }

    private fun textBoxPaddings() = WallpaperApplication.appContext.run {
        val paddingDown = resources.getDimensionPixelSize(R.dimen.diy_text_box_vertical_padding_down)
        // Rect takes (left, top, right, bottom), so the one padding goes only on horizontal sides;
        // with paddingDown = 8 the results are (0,0,8,0), (8,0,0,0) and (8,0,8,0).
        Triple(Rect(0, 0, paddingDown, 0), Rect(paddingDown, 0, 0, 0), Rect(paddingDown, 0, paddingDown, 0))
    }

    private fun mysteryChildViewParams() = WallpaperApplication.appContext.run {
        val mainLikePaddingX = resources.getDimensionPixelSize(R.dimen.feed_card_main_like_padding_x)
        val mainLikePaddingY = resources.getDimensionPixelSize(R.dimen.feed_card_portrait_main_like_padding_y)
        // The padding is symmetric on each axis; with x = 12 and y = 6 this gives Rect(12, 6, 12,
        // 6), and the sub-like padding below is built the same way.
        val mainLikePadding = Rect(mainLikePaddingX, mainLikePaddingY, mainLikePaddingX, mainLikePaddingY)
        val subLikePaddingX = resources.getDimensionPixelSize(R.dimen.feed_card_sub_like_padding_x)
        val subLikePaddingY = resources.getDimensionPixelSize(R.dimen.feed_card_sub_like_padding_y)
        val subLikePadding = Rect(subLikePaddingX, subLikePaddingY, subLikePaddingX, subLikePaddingY)
        // The arguments go in this order: portrait watermark text size, portrait bottom margin,
        // plain watermark text size, plain bottom margin, then the two paddings; the four sizes
        // are whole pixels converted to Float.
        MysteryChildViewParams(
            resources.getDimensionPixelSize(R.dimen.feed_card_portrait_watermark_text_size).toFloat(),
            resources.getDimensionPixelSize(R.dimen.feed_card_portrait_watermark_margin_bottom).toFloat(),
            resources.getDimensionPixelSize(R.dimen.feed_card_watermark_text_size).toFloat(),
            resources.getDimensionPixelSize(R.dimen.feed_card_watermark_margin_bottom).toFloat(),
            mainLikePadding,
            subLikePadding,
        )
    }

    private fun createLanguageAdapter() = LanguageAdapter(R.layout.item_language).apply {
        // The listener is given the adapter itself, and apply returns that same adapter with the
        // listener already attached.
        clickListener = LanguageClickListener(this)
    }
}
