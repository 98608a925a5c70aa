package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.detail.view.MysteryWallpaperView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.valvobex.jbox2d.BoxRendererView
import com.valvobex.wallpaper.ui.detail.view.ParallaxPreviewSurfaceView
import util.ViewBindings

/**
 * Binding of fragment_detail_child, the preview drawn by the detail screens' type-specific child
 * fragments: the wallpaper image, a video surface for video wallpapers, the loading indicator of
 * live previews and the mystery cover.
 */
class FragmentDetailChildBinding private constructor(
    @JvmField val rootView: FrameLayout,
    @JvmField val imageView: ImageView,
    @JvmField val videoView: VideoView,
    @JvmField val loadingBar: ProgressBar,
    @JvmField val mysteryView: MysteryWallpaperView,
    private val playerViewStub: ViewStub,
    private val previewViewStub: ViewStub,
    private val boxRendererStub: ViewStub,
    private val animationViewStub: ViewStub
) : ViewBinding {

    /*
     * The kind-specific live previews are inflated from their stubs on first use, so each child
     * fragment builds only its own (the 4D surface and the gravity renderer are costly).
     */
    val playerView: StyledPlayerView by lazy { playerViewStub.inflate() as StyledPlayerView }
    val previewView: ParallaxPreviewSurfaceView by lazy { previewViewStub.inflate() as ParallaxPreviewSurfaceView }
    val boxRenderer: BoxRendererView by lazy { boxRendererStub.inflate() as BoxRendererView }
    val animationView: LottieAnimationView by lazy { animationViewStub.inflate() as LottieAnimationView }

    /*
     * Kind slots read by the default detail screens' child fragments (AnimDetailTestFragment,
     * GravityDetailTestFragment, ParallaxDetailTestFragment, VideoDetailTestFragment): each fills
     * them in onCreateView with its kind's views (see fillSlots), and its helpers cast them back.
     */
    lateinit var d: View
    lateinit var f: View
    lateinit var g: View
    lateinit var h: View
    lateinit var i: View

    /** Fills the kind slots; a slot a kind does not use keeps the root view. */
    fun fillSlots(d: View = rootView, f: View = rootView, g: View = rootView, h: View = rootView, i: View = rootView) {
        this.d = d; this.f = f; this.g = g; this.h = h; this.i = i
    }

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentDetailChildBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDetailChildBinding {
            val root = inflater.inflate(R.layout.fragment_detail_child, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentDetailChildBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return FragmentDetailChildBinding(
                view as FrameLayout,
                find(R.id.image_view),
                find(R.id.video_view),
                find(R.id.loading_bar),
                find(R.id.mystery_view),
                find(R.id.player_view_stub),
                find(R.id.preview_view_stub),
                find(R.id.box_renderer_stub),
                find(R.id.animation_view_stub)
            ).also { it.fillSlots() }
        }
    }
}
