package com.valvobex.wallpaper.ui.detail.child

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.base.KeepScreenOnBaseFragment
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.VideoWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.ui.detail.DetailViewModel
import com.valvobex.wallpaper.ui.detail.WallpaperDetailViewModel
import databinding.FragmentDetailChildBinding
import wallpaper.util.WallpaperUtils

/**
 * Common body of the detail screens' type-specific child fragments: it draws the wallpaper the
 * host activity selected in its [WallpaperDetailViewModel] (image, and for a video wallpaper the
 * looping muted video over it), shows the mystery cover while a mystery wallpaper is still
 * locked, and turns a tap on the preview into an apply request on the shared [DetailViewModel].
 * Being a KeepScreenOnBaseFragment, the window is secure while it is resumed.
 */
open class DetailChildFragment : KeepScreenOnBaseFragment() {

    lateinit var binding: FragmentDetailChildBinding

    /** Shared with the host activity: the selected wallpaper and its unlock state. */
    val viewModel: WallpaperDetailViewModel by activityViewModels {
        WallpaperUtils.createActivityViewModelFactory(requireActivity())
    }

    /** Shared with the host activity, which answers apply requests with the set-as dialog. */
    val detailViewModel: DetailViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDetailChildBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imageView.setOnClickListener { detailViewModel.requestApply() }
        binding.videoView.setOnClickListener { detailViewModel.requestApply() }
        // The cover's "reveal" button asks the host screen to unlock (rewarded ad).
        binding.mysteryView.onTryUnlockListener = { viewModel.requestUnlock(requireContext(), false) }
        viewModel.selectedWallpaper.observe(viewLifecycleOwner) { wallpaper ->
            if (wallpaper != null) showWallpaper(wallpaper)
        }
        // Unlock progress shown on the mystery cover.
        viewModel.unlockState.observe(viewLifecycleOwner) { state ->
            if (state != null) {
                val progress = mysteryAction(1)
                if (progress != null) progress(state) else binding.mysteryView.updateState(state)
            }
        }
    }

    /**
     * The kind-specific fragment's helper for kind: 0 binds a wallpaper, 1 shows unlock progress
     * (an Int), 2 reveals the wallpaper after an unlock (Unit). Null: the defaults here.
     */
    open fun mysteryAction(kind: Int): ((Any?) -> Any?)? = null

    /** Loads the preview image; a video wallpaper also plays its clip, muted and looping, over it. */
    open fun showWallpaper(wallpaper: Wallpaper) {
        Glide.with(this).load(wallpaper.imageUrl ?: wallpaper.thumbUrl).into(binding.imageView)
        binding.mysteryView.visibility =
            if (wallpaper.hasMysteryAndUnlock) View.VISIBLE else View.INVISIBLE
        if (wallpaper is VideoWallpaper && wallpaper.videoUrl.isNotEmpty()) {
            val videoView = binding.videoView
            videoView.visibility = View.VISIBLE
            videoView.setOnPreparedListener { player: MediaPlayer ->
                player.isLooping = true
                player.setVolume(0f, 0f)
                videoView.start()
            }
            videoView.setVideoURI(Uri.parse(wallpaper.videoUrl))
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from the unlock ad: a wallpaper that no longer needs unlocking loses its cover.
        if (binding.mysteryView.visibility == View.VISIBLE && !viewModel.needsUnlock()) {
            val reveal = mysteryAction(2)
            if (reveal != null) reveal(Unit) else binding.mysteryView.fadeOut { binding.mysteryView.visibility = View.GONE }
        }
        if (binding.videoView.visibility == View.VISIBLE && !binding.videoView.isPlaying) {
            binding.videoView.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (binding.videoView.isPlaying) binding.videoView.pause()
    }

    override fun onDestroyView() {
        binding.videoView.stopPlayback()
        super.onDestroyView()
    }
}
