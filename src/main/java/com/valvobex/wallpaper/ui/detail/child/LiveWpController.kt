package com.valvobex.wallpaper.ui.detail.child

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView

/**
 * Plays a video wallpaper's clip in the detail preview: muted and looping in the player view, the
 * static preview image stays up until the first frame is drawn and the progress bar shows while
 * the clip buffers. Pauses and resumes with the owning view's lifecycle and releases the player
 * when that lifecycle is destroyed.
 */
class LiveWpController(private val owner: LifecycleOwner) : DefaultLifecycleObserver {

    private var player: SimpleExoPlayer? = null
    private var playerView: StyledPlayerView? = null
    private var imageView: ImageView? = null
    private var loadingView: ProgressBar? = null

    init {
        owner.lifecycle.addObserver(this)
    }

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            loadingView?.visibility = if (state == Player.STATE_BUFFERING) View.VISIBLE else View.INVISIBLE
        }

        override fun onRenderedFirstFrame() {
            imageView?.visibility = View.INVISIBLE
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            // The preview image stays as the fallback.
            loadingView?.visibility = View.INVISIBLE
            imageView?.visibility = View.VISIBLE
        }
    }

    /** Remembers the views the clip is shown in; call before [play]. */
    fun attachViews(playerView: StyledPlayerView, imageView: ImageView, loadingView: ProgressBar) {
        this.playerView = playerView
        this.imageView = imageView
        this.loadingView = loadingView
        playerView.setUseController(false)
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        playerView.visibility = View.VISIBLE
        playerView.setPlayer(player)
    }

    /** Same as [attachViews] (name used by the subscribers' detail screen). */
    fun bindPlayer(playerView: StyledPlayerView, imageView: ImageView, loadingView: ProgressBar) =
        attachViews(playerView, imageView, loadingView)

    /** Starts the clip at url, muted and looping; an empty url leaves the preview image alone. */
    fun play(url: String?) {
        if (url.isNullOrEmpty()) return
        val view = playerView ?: return
        val current = player ?: SimpleExoPlayer.Builder(view.context).build().also {
            it.addListener(listener)
            player = it
        }
        view.setPlayer(current)
        loadingView?.visibility = View.VISIBLE
        current.volume = 0f
        current.repeatMode = Player.REPEAT_MODE_ALL
        current.setMediaItem(MediaItem.fromUri(url))
        current.prepare()
        current.playWhenReady = true
    }

    /** Same as [play]. */
    fun loadVideo(url: String?) = play(url)

    override fun onResume(owner: LifecycleOwner) {
        player?.play()
    }

    override fun onPause(owner: LifecycleOwner) {
        player?.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        playerView?.setPlayer(null)
        player?.removeListener(listener)
        player?.release()
        player = null
        playerView = null
        imageView = null
        loadingView = null
    }
}
