package render

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.SurfaceHolder
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

/**
 * The video wallpaper's player side: a muted ExoPlayer looping the chosen video, shown centre-
 * cropped. [handler] is the thread settings changes are posted to (see
 * WallpaperUtils.saveVideoWallpaperSettings); [renderer] is set only when a GL host draws the
 * frames, otherwise the player draws straight into the wallpaper surface.
 */
class VideoEngine {

    var handler: Handler? = null

    var player: ExoPlayer? = null

    var renderer: VideoRenderer? = null

    /** Builds the muted, looping player (audio renderers disabled). */
    fun createPlayer(context: Context): ExoPlayer {
        val trackSelector = DefaultTrackSelector(context)
        val newPlayer = SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
        newPlayer.volume = 0f
        for (i in 0 until newPlayer.rendererCount) {
            if (newPlayer.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(i, true))
            }
        }
        newPlayer.repeatMode = Player.REPEAT_MODE_ONE
        newPlayer.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        player = newPlayer
        return newPlayer
    }

    /** Plays [uri] from its start (replacing the current video). */
    fun setVideo(uri: Uri) {
        player?.let {
            it.setMediaItem(MediaItem.fromUri(uri))
            it.prepare()
        }
    }

    fun attachSurface(holder: SurfaceHolder) {
        if (renderer == null) player?.setVideoSurfaceHolder(holder)
    }

    fun detachSurface(holder: SurfaceHolder) {
        if (renderer == null) player?.clearVideoSurfaceHolder(holder)
    }

    fun setPlaying(playing: Boolean) {
        player?.playWhenReady = playing
    }

    fun release() {
        handler?.removeCallbacksAndMessages(null)
        player?.release()
        player = null
    }
}
