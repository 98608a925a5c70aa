package app.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.valvobex.view.RatioImageView

/**
 * Binding for the theme preview dialog of the theme detail screen: the preview image over its
 * background, the top and bottom shades, the two action buttons and the native ad card. The
 * screen looks the views up itself and builds this holder from them.
 */
class DialogTpThemePreviewBinding(
    private val rootView: ConstraintLayout,
    @JvmField val adLayout: CardView,
    @JvmField val topShade: View,
    @JvmField val secondaryButton: AppCompatImageView,
    @JvmField val primaryButton: AppCompatImageView,
    @JvmField val previewBackground: RatioImageView,
    @JvmField val previewImage: RatioImageView,
    @JvmField val bottomShade: View
) : ViewBinding {

    /** The frame behind the preview image, shown once the image has loaded. */
    val frWallpaperPlaceholder: View
        get() = previewBackground

    override fun getRoot(): ConstraintLayout = rootView
}
