/*
 * Packs one of many deferred actions into a Runnable: the integer b picks the action, and the two
 * untyped values c and d are its arguments. run casts c and d to the types its branch expects,
 * then calls into player events, caches, metrics, ad code, UI views or wallpaper playback. Branch
 * 20 builds the player that branch 21 later loads media into, so 20 must run on an engine before
 * 21 has any effect. Any b that no branch matches is treated as a strict-mode violation, which is
 * logged and rethrown.
 */
package com.google.android.exoplayer2.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast

import androidx.fragment.app.strictmode.Violation

import app.databinding.ActivityMainBinding

import com.facebook.appevents.aam.MetadataViewObserver
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.perf.config.DeviceCacheManager
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.TraceMetric
import com.vungle.ads.BidTokenCallback
import com.vungle.ads.internal.VungleInternal
import com.vungle.ads.internal.load.DefaultAdLoader
import com.vungle.ads.internal.load.`DefaultAdLoader$fetchAdMetadata$1`
import com.vungle.ads.internal.persistence.FilePreferences
import com.vungle.ads.internal.platform.AndroidPlatform
import com.vungle.ads.internal.session.UnclosedAdDetector
import com.vungle.ads.internal.ui.VungleWebClient
import com.vungle.ads.internal.util.ImageLoader
import com.valvobex.videowallpaper.VideoWallpaperService
import com.valvobex.wallpaper.ui.diy.utils.DiyGetImageBridge
import com.valvobex.wallpaper.ui.main.MainActivity

import java.util.HashMap

import kotlin.i_2

import render.FrameAvailableListener
import render.VideoEngine

// Runs the deferred action selected by b, using c and d as its arguments.
class a_2(@JvmField val b: Int, @JvmField val c: Any?, @JvmField val d: Any?) : Runnable {
    /**
     * Needed for the casts to generic types in branches such as 4, 5, 13 and 18. Their type
     * arguments are not checked at run time, so a mismatch only shows up later, when an element or
     * callback is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each branch casts c and d to fixed types. Passing the wrong objects for a given b throws
        // ClassCastException when the Runnable runs, not when it is built.
        when(b) {
            // Branches 0 to 2 each forward one video event to the dispatcher in c: the new video
            // size, the released decoder's name, or the codec error.
            0-> {
                (c as VideoRendererEventListener.EventDispatcher).videoSizeChanged(d as VideoSize)
            }
            1-> {
                (c as VideoRendererEventListener.EventDispatcher).decoderReleased(d as String)
            }
            2-> {
                (c as VideoRendererEventListener.EventDispatcher).videoCodecError(d as Exception)
            }
            // getDeclaredMethod finds the method by its exact name and its SurfaceTexture
            // parameter, and throws NoSuchMethodException if the class declares no such method.
            // Setting isAccessible lets invoke call it despite its private access.
            3-> {
                // The view's surface-texture-available step; the library keeps it in a private
                // method.
                SphericalGLSurfaceView::class.java
                    .getDeclaredMethod("lambda\$onSurfaceTextureAvailable\$1", SurfaceTexture::class.java)
                    .apply { isAccessible = true }
                    .invoke(c as SphericalGLSurfaceView, d as SurfaceTexture)
            }
            4-> {
                (c as RemovalListener<Any?, Any?>).onRemoval(d as RemovalNotification<Any?, Any?>)
            }
            // Branches 5 to 14 each pass c and d to one helper called on the class they are cast
            // to, in the argument order that helper takes.
            5-> {
                UserMetadata.b(c as UserMetadata, d as List<Nothing>)
            }
            6-> {
                DeviceCacheManager.a(c as DeviceCacheManager, d as Context)
            }
            7-> {
                AppStartTrace.g(c as AppStartTrace, d as TraceMetric.Builder)
            }
            8-> {
                VungleInternal.a(c as BidTokenCallback, d as i_2<String>)
            }
            9-> {
                `DefaultAdLoader$fetchAdMetadata$1`.a(c as DefaultAdLoader, d as Throwable)
            }
            10-> {
                AndroidPlatform.a(c as AndroidPlatform, d as androidx.core.util.a_2<Unit>)
            }
            11-> {
                UnclosedAdDetector.a(c as UnclosedAdDetector, d as String)
            }
            12-> {
                VungleWebClient.a(c as VungleWebClient, d as WebView)
            }
            13-> {
                ImageLoader.b(c as String, d as (Any?, Any?) -> Unit)
            }
            14-> {
                ImageLoader.a(c as String, d as (Any?) -> Unit)
            }
            15-> {
                // Shows d as a short toast over the bridge's activity. Toast needs a thread with a
                // Looper, so this branch must run on one, normally the main thread.
                Toast.makeText((c as DiyGetImageBridge).activity, d as String, Toast.LENGTH_SHORT).show()
            }
            16-> {
                // Lets an extra view draw outside the bottom navigation. Clipping is switched off
                // on the navigation view, on its menu view d, on the menu item and on the
                // navigation's parent, because any ancestor that still clips would cut off the
                // overflow.
                val activity = c as MainActivity
                val parentMenu = (activity.binding as ActivityMainBinding).bottomNavigation
                val parentLayout = (d as BottomNavigationMenuView)
                parentMenu.clipChildren = false
                parentMenu.clipToPadding = false
                parentLayout.clipChildren = false
                parentLayout.clipToPadding = false
                // The menu view must have at least two children, and the one at index 1 must be an
                // item view; otherwise this cast throws.
                val firstButton: BottomNavigationItemView = (parentLayout.getChildAt(1) as BottomNavigationItemView)
                firstButton.clipChildren = false
                firstButton.clipToPadding = false
                (parentMenu.parent as? ViewGroup)?.setClipChildren(false)
                (parentMenu.parent as? ViewGroup)?.setClipToPadding(false)
                // With attachToRoot false, parentLayout only supplies layout params; the inflated
                // view is then attached to the item view by addView.
                firstButton.addView(
                    LayoutInflater.from(activity).inflate(
                        2131558858,
                        parentLayout, false
                    )
                )
                // Set only after the view has been added, so an exception earlier in this branch
                // leaves firstRun unchanged.
                activity.firstRun = true
            }
            17-> {
                val observer = d as MetadataViewObserver
                MetadataViewObserver.a(c as View, observer)
            }
            18-> {
                FilePreferences.a(c as FilePreferences, d as HashMap<String, Any?>)
            }
            19-> {
                (c as kotlinx.coroutines.selects.f_2<Unit>).e(d as kotlinx.coroutines.selects.a_2<*>, Unit)
            }
            20->{
                // Releases the engine's current player before building a muted replacement, so the
                // old player's resources are freed before new ones are taken.
                val videoWallpaperService = c as VideoWallpaperService
                (d as VideoEngine).player?.release()
                val trackSelector = DefaultTrackSelector(videoWallpaperService)
                val player: SimpleExoPlayer = SimpleExoPlayer.Builder(videoWallpaperService).setTrackSelector(trackSelector).build()
                player.volume = 0f // Mute the player
                val rendererCount = player.rendererCount

                // Disable audio rendering
                for (i in 0 until rendererCount) {
                    if (player.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                        // Each setParameters call starts from the selector's current parameters,
                        // so disabling several audio renderers one after another adds up rather
                        // than overwriting.
                        trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(i, true))
                    }
                }
                // The single item loops forever, and the video is scaled to fill the output while
                // keeping its aspect ratio, with the overflow cropped.
                player.repeatMode = Player.REPEAT_MODE_ONE
                player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                val videoEngine = d as VideoEngine
                // If the engine has no renderer, the new player is still stored on the engine but
                // gets no video surface.
                videoEngine.renderer?.let {
                    renderer ->
                    // Replace the renderer's surface texture and route the player's video into it
                    val oldTexture = renderer.surfaceTexture
                    // The old texture is released to free its buffers, and the field is cleared so
                    // that nothing uses it before the new texture is set.
                    if (oldTexture != null) {
                        oldTexture.release()
                        renderer.surfaceTexture = null
                    }
                    renderer.firstFrameTime = 0L
                    renderer.lastFrameTime = 0L
                    // The new texture uses the renderer's first texture id, matches its buffer
                    // size, and reports every decoded frame through FrameAvailableListener.
                    val texture = SurfaceTexture(renderer.textureIds[0])
                    texture.setDefaultBufferSize(renderer.bufferWidth, renderer.bufferHeight)
                    texture.setOnFrameAvailableListener(FrameAvailableListener(renderer))
                    // The texture must be stored first, because the Surface below is built from
                    // this field.
                    renderer.surfaceTexture = texture
                    player.setVideoSurface(Surface(renderer.surfaceTexture))
                    // The renderer is also added as a listener, so it receives this player's state
                    // changes.
                    player.addListener(renderer)
                    renderer.player = player
                }
                videoEngine.player = player
            }
            21->{
                val videoEngine = (c as VideoEngine)
                // Does nothing unless branch 20 has already given this engine a player. prepare
                // starts loading the item so that playback can begin.
                videoEngine.player?.let {
                    val uri = d as Uri
                    val mediaItem: MediaItem = MediaItem.fromUri(uri)
                    it.setMediaItem(mediaItem)
                    it.prepare()
                }
            }
            else -> {
                // Reached for any b outside 0 to 21. c is written into the log message and d is
                // the violation; it is logged and then thrown from run, so it is not caught here.
                val violation = d as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in ${c as String}", violation)
                throw violation
            }
        }
    }
}
