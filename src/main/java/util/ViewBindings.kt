package util

import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valvobex.wallpaper.R

/**
 * Helpers shared by the hand-written bindings and the screens that bind views: child lookup by
 * id, text setting, the wallpaper type tags, the low-memory check and a few shared references
 * (the shared repository is in ViewBindingsRepository.kt, apart from the view helpers).
 */
object ViewBindings {

    /** References a list adapter holds statically; the adapter clears them when detached. */
    @JvmStatic
    var lastView: View? = null

    @JvmStatic
    var lastRoot: View? = null

    @JvmStatic
    var lastHolder: RecyclerView.ViewHolder? = null

    @Volatile
    private var lowMemoryDevice: Boolean? = null

    /**
     * Finds the view with [id] among the children of [rootView] (the root itself is not
     * matched), searching each child's subtree in order. Returns null when [rootView] is not a
     * ViewGroup or no child has that id.
     */
    @JvmStatic
    fun <T : View> findChildViewById(id: Int, rootView: View): T? {
        if (rootView !is ViewGroup) {
            return null
        }
        for (i in 0 until rootView.childCount) {
            val view = rootView.getChildAt(i).findViewById<T>(id)
            if (view != null) {
                return view
            }
        }
        return null
    }

    /**
     * Sets [text] on [view] only when it differs from the current text, so an unchanged value
     * does not trigger a new layout pass. A null text clears the view.
     */
    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) {
        val oldText: CharSequence = view.text
        if (text === oldText || (text == null && oldText.isEmpty())) {
            return
        }
        if (text is Spanned) {
            if (text == oldText) {
                return
            }
        } else if (text != null && text.length == oldText.length && text.toString() == oldText.toString()) {
            return
        }
        view.text = text
    }

    /** Delivers [result] under [requestKey] to the listener set on [fragment]'s parent manager. */
    @JvmStatic
    fun setFragmentResult(result: Bundle, fragment: Fragment, requestKey: String) {
        fragment.parentFragmentManager.setFragmentResult(requestKey, result)
    }

    /**
     * True on a low-RAM device. Image loading then drops cross-fade transitions and the memory
     * cache. The answer is read once and kept, since it does not change while the app runs.
     */
    @JvmStatic
    fun isLowMemoryDevice(context: Context): Boolean {
        lowMemoryDevice?.let { return it }
        val activityManager =
            context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val lowRam = activityManager?.isLowRamDevice ?: false
        lowMemoryDevice = lowRam
        return lowRam
    }

    /** Whether image loads skip the cross-fade; the same low-memory check. */
    @JvmStatic
    fun shouldReduceMotion(context: Context): Boolean = isLowMemoryDevice(context)

    /** Whether image loads skip the transition; the same low-memory check. */
    @JvmStatic
    fun shouldSkipTransition(context: Context): Boolean = isLowMemoryDevice(context)

    /** Tag of a wallpaper of type 1 (unlocked by subscription). */
    @JvmStatic
    fun subscribeTag(context: Context): Drawable? = tagDrawable(context, TAG_SUBSCRIBE)

    /** Tag of a wallpaper of type 2 (unlocked with coins). */
    @JvmStatic
    fun coinTag(context: Context): Drawable? = tagDrawable(context, TAG_COIN)

    /** Tag of a wallpaper of type 3 (unlocked by watching an ad). */
    @JvmStatic
    fun adTag(context: Context): Drawable? = tagDrawable(context, TAG_AD)

    /** Badge for wallpaper type 1: the subscription tag. */
    @JvmStatic
    fun firstTypeBadge(context: Context): Drawable? = subscribeTag(context)

    /** Badge for wallpaper type 2: the coin tag. */
    @JvmStatic
    fun secondTypeBadge(context: Context): Drawable? = coinTag(context)

    /** Badge for wallpaper type 3: the ad tag. */
    @JvmStatic
    fun thirdTypeBadge(context: Context): Drawable? = adTag(context)

    private val TAG_SUBSCRIBE = R.drawable.ic_tag_subscribe
    private val TAG_COIN = R.drawable.ic_tag_coin
    private val TAG_AD = R.drawable.ic_tag_ad

    private fun tagDrawable(context: Context, resId: Int): Drawable? =
        AppCompatResources.getDrawable(context, resId)
}
