/*
 * Packs many unrelated callbacks into one function object: the branch number picks the behaviour,
 * and owner is cast to whatever that branch needs, so a mismatched owner and branch fails with a
 * ClassCastException at call time. ParallaxController uses branch 0 as its loaded-image callback,
 * which clears sensor and smoothing state and reloads the renderer for the new image. Other
 * branches refresh adapters, forward clicks, handle the privacy choice, queue a widget update or
 * build strings. The else branch runs owner as a no-argument function.
 */
package parallax

import android.content.Context
import android.graphics.Color
import android.graphics.Path
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.DiyCropBinding
import app.utils.SPUtils
import com.kk.parallax3d.model.ParallaxImage
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.icon.adapter.ThemeAdapter
import com.valvobex.wallpaper.icon.model.AppInfo
import com.valvobex.wallpaper.ui.diy.crop.CropActivity
import com.valvobex.wallpaper.ui.diy.crop.CropResultSender
import com.valvobex.wallpaper.ui.diy.crop.PathAdapter
import com.valvobex.wallpaper.ui.diy.photo.DiyPhotoActivity
import com.valvobex.wallpaper.ui.my.FeedAdapter
import com.valvobex.wallpaper.ui.privacy.PrivacyChecker
import com.valvobex.wallpaper.ui.privacy.PrivacyDialogFragment
import com.valvobex.wallpaper.widget.manager.WidgetWorkHelper
import com.valvobex.wallpaper.widget.model.WeatherBean
import com.valvobex.wallpaper.widget.model.WidgetCategory
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import render.ParallaxRenderer

class CallbackDispatcher(
    private val owner: Any?,
    private val branch: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (branch) {
        0 -> {
            val image = value as ParallaxImage
            val controller = owner as ParallaxController
            // Clears the same tracker and smoother state that ParallaxController.pause clears, so
            // angles from the previous image don't carry over into the new one.
            val orientation = controller.orientation
            orientation.deltaQuaternion.reset()
            orientation.orientation.reset()
            orientation.lastTimestamp = 0L
            orientation.rotationVector.reset()
            controller.smoother.apply {
                firstTime = 0f
                lastTime = 0f
                count = 0
                alpha = 0f
            }
            val renderer = controller.renderer
            renderer.reset()
            renderer.releaseTextures()
            val backgroundColor = image.backgroundColor
            // A color string that parseColor rejects falls back to black instead of aborting the
            // image load.
            val color = try {
                Color.parseColor(backgroundColor)
            } catch (e: Exception) {
                Color.BLACK
            }
            // Converts 0-255 channels to GL's 0-1 range; for example "#FF8000" gives 255, 128, 0
            // and so 1.0, about 0.502 and 0.0. Alpha is dropped.
            renderer.clearColor = floatArrayOf(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f)
            val layers = image.layers
            renderer.layers = layers
            Unit
        }
        1 -> {
            val fs = value as FloatArray
            owner as ParallaxRenderer
            owner.offset = fs
            Unit
        }
        2 -> {
            val wallpaper = value as ThemeWallpaper
            owner as ThemeAdapter
            owner.viewModel.themeClickEvent.postValue(ValueHolder(wallpaper))
            Unit
        }
        3 -> {
            val info = value as AppInfo
            // No query means every app matches
            (owner as String?)?.let { info.appName.equals(it, ignoreCase = true) } ?: true
        }
        4 -> {
            // Each call builds a new PathAdapter filled with the whole list. The first path is
            // shown on the overlay, and an empty list leaves the overlay as it was.
            val list = value as List<Path>
            val activity = owner as CropActivity
            val sender = CropResultSender(activity)
            val adapter = PathAdapter(sender)
            val paths = adapter.paths
            paths.clear()
            paths.addAll(list)
            adapter.notifyDataSetChanged()
            if (list.isNotEmpty()) {
                activity.shapeOverlayView.setShapePath(list.first())
            }
            val diyCropBinding = activity.binding
            val recyclerView = diyCropBinding.filterList
            val layoutManager = LinearLayoutManager(activity, 0, false)
            recyclerView.layoutManager = layoutManager
            activity.binding.filterList.adapter = adapter
            Unit
        }
        5 -> {
            val it = value as List<*>
            val diyPhotoActivity = owner as DiyPhotoActivity
            val adapter = diyPhotoActivity.adapter
            val items = adapter.items
            items.clear()
            // Null entries are dropped, so the adapter can end up with fewer items than the list
            // passed in.
            items.addAll(it.filterNotNull())
            adapter.notifyDataSetChanged()
            Unit
        }
        6 -> {
            val wallpaper = value as Wallpaper
            owner as FeedAdapter
            // Does nothing when no item click listener is set.
            owner.itemClickListener?.invoke(wallpaper)
            Unit
        }
        7 -> {
            val enable = value as Boolean
            owner as PrivacyDialogFragment
            // Declining before consent has been stored finishes the host activity. Every other
            // case emits the accepted event, stores the flag and sends the choice back under
            // "accepted".
            if (!enable && !PrivacyChecker.isAgreed(owner.requireContext())) {
                owner.requireActivity().finish()
                Unit
            } else {
                PrivacyDialogFragment.acceptedEvent.emit(ValueHolder(true))
                SPUtils.putBoolean("privacy_policy_accepted", true)
                com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(owner)
                val bundle = bundleOf("accepted" to enable)
                owner.parentFragmentManager.setFragmentResult("privacyPolicy", bundle)
                Unit
            }
        }
        8 -> {
            // Only whether the bean is null matters here; any non-null value queues a
            // weather-category widget update with this action string.
            val weatherBean = value as WeatherBean?
            if (weatherBean != null) {
                val target = owner as Context
                val category = WidgetCategory.WEATHER
                WidgetWorkHelper.enqueueCategoryUpdate(
                    target,
                    category,
                    "android.glitter.widget.action.ACTION_WEATHER_UPDATE",
                )
            }
            Unit
        }
        // Substitutes a placeholder when the collection contains itself, which would otherwise
        // recurse endlessly through toString.
        9 -> if (value === owner) "(this Collection)" else value.toString()
        10 -> {
            val entry = value as Map.Entry<*, *>
            owner.let { outerThis ->
                (if (entry.key === outerThis) "(this Map)" else entry.key.toString()) + '=' + (if (entry.value === outerThis) "(this Map)" else entry.value.toString())
            }
        }
        11 -> {
            val element = value as String
            (owner as MutableList<String>).add(element)
            Unit
        }
        12 -> {
            val typeProjection = value as KTypeProjection
            typeProjection.toString()
        }
        else -> (owner as () -> Any?).invoke()
    }
}
