package com.valvobex.wallpaper.icon.fragment

import android.Manifest
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.base.BindingFragment
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.icon.model.ApplyStatus
import com.valvobex.wallpaper.icon.viewmodel.ThemeApplyViewModel
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import databinding.FragmentChatWallpaperBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Chat-wallpaper tab of a theme: previews the chat background and "applies" it by saving the
 * image to the gallery, from where the user picks it in the chat app. A locked theme is unlocked
 * with a rewarded ad (FragmentAdListener kind 1) or, with remote "theme_download" = "2", through
 * the unlock sheet.
 */
class ChatWallpaperFragment : BindingFragment<FragmentChatWallpaperBinding>() {

    val viewModel: ThemeApplyViewModel by viewModels()

    var wallpaper: Wallpaper? = null

    /** The unlock id of the chat tab (UnlockManager classify "chat"). */
    val themeId: String?
        get() = wallpaper?.key

    /** The binding while the view exists, else null. */
    val viewBinding: FragmentChatWallpaperBinding?
        get() = if (view != null) binding else null

    var imageLoaded = false
    var homescreenVisible = true
    var downloadSucceeded = false
    var skipApplyDialog = false
    private var saving = false

    /** Storage permission for the gallery copy (needed below Android 10). */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ChatWallpaperResultHandler(this, 0))

    private val imageUrl: String?
        get() = wallpaper?.let { it.chat ?: it.imageUrl }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentChatWallpaperBinding =
        FragmentChatWallpaperBinding.inflate(inflater, container, false)

    override fun initView() {
        wallpaper = arguments?.getParcelable("wallpaper")
        binding.clWatchAd.setOnClickListener(ChatWallpaperClickListener(this, 0))
        binding.saveButton.setOnClickListener(ChatWallpaperClickListener(this, 1))
        binding.ivHelp.setOnClickListener(ChatWallpaperClickListener(this, 2))
        binding.showToggle.setOnClickListener(ChatWallpaperClickListener(this, 3))
        val onApplyClick = ChatWallpaperUiHandler(this, 2)
        binding.btnApply.setOnClickListener { if (!isActionBlocked()) onApplyClick(it) }
        binding.ivClose.setOnClickListener { binding.clWatchAd.isVisible = false }
        binding.downloadLayout.isVisible = RemoteConfigHelper.getString("theme_download") == "1"
        childFragmentManager.setFragmentResultListener("download_request", this, ChatWallpaperResultHandler(this, 1))
    }

    override fun initData() {
        binding.loadingLayout.isVisible = true
        Glide.with(this).load(imageUrl).listener(GlideLoadListener(this, 0)).into(binding.homescreenOn)
        refreshApplyState()
    }

    override fun initObserves() {
        val onStatus = ChatWallpaperUiHandler(this, 0)
        viewModel.statusLiveData.observe(viewLifecycleOwner) { holder ->
            (holder as? ValueHolder<*>)?.value?.let { onStatus(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        ChatWallpaperUiHandler(this, 1).invoke(true)
    }

    override fun onPause() {
        ChatWallpaperUiHandler(this, 1).invoke(false)
        super.onPause()
    }

    /** UNLOCK while the theme is locked and the chat tab not unlocked, else APPLY (APPLIED sticks). */
    fun refreshApplyState() {
        val locked = wallpaper?.lock?.isLock() == true && !SubscriptionStateHelper.isRemoveAdsSubscribed()
        viewModel.updateApplyStatus(themeId, "chat", locked)
    }

    /** With "theme_download" = "1" the image goes through the download sheet before it is applied. */
    fun isThemeDownload(): Boolean =
        !downloadSucceeded && RemoteConfigHelper.getString("theme_download") == "1"

    fun isActionBlocked(): Boolean = saving

    fun hasDownloaded(): Boolean = downloadSucceeded

    /** save = true copies the image to the gallery; false starts the rewarded ad that unlocks the tab. */
    fun startDownload(save: Boolean) {
        if (save) {
            onApplied()
            return
        }
        val activity = activity ?: return
        binding.tvUnlock.isVisible = false
        binding.tvUnlockBar.isVisible = false
        binding.ivArrow.isVisible = false
        binding.progressBar.isVisible = true
        binding.progressUnlockBar.isVisible = true
        val listener = FragmentAdListener(this, 1)
        if (AdPlacement.AD_COINS_REWARD.isLoaded()) {
            AdPlacement.AD_COINS_REWARD.setAdCallback(listener)
            AdPlacement.AD_COINS_REWARD.showIfConnected(activity, true)
        } else {
            AdPlacement.AD_COINS_REWARD.load(activity, listener)
        }
    }

    /** Applies the chat wallpaper: asks for storage access where needed, then saves the image. */
    fun onApplied() {
        if (saving) return
        viewBinding?.btnApply?.isEnabled = false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionLauncher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        } else {
            permissionsGranted()
        }
    }

    fun permissionsGranted() {
        val url = imageUrl ?: return onSaveFailed()
        saving = true
        viewModel.updateApplyStatus(ApplyStatus.APPLYING)
        binding.saveButton.isEnabled = false
        Glide.with(this).asBitmap().load(url).into(ChatWallpaperImageTarget(this))
    }

    fun permissionDenied() {
        context?.let { Toast.makeText(it, R.string.permission_required, Toast.LENGTH_SHORT).show() }
    }

    /** Writes [bitmap] to Pictures; success marks the tab APPLIED (which opens the success screen). */
    suspend fun saveBitmapToGallery(bitmap: Bitmap) {
        val context = context?.applicationContext ?: return
        val name = "chat_" + (themeId ?: System.currentTimeMillis().toString())
        val uri = withContext(Dispatchers.IO) { com.valvobex.wallpaper.widget.utils.saveBitmapToGallery(context, name, bitmap) }
        saving = false
        if (uri == null) {
            onSaveFailed()
            return
        }
        downloadSucceeded = true
        viewBinding?.let {
            it.saveButton.isEnabled = true
            it.btnApply.isEnabled = true
            it.saveButton.text = getString(R.string.download_complete)
        }
        viewModel.updateApplyStatus(ApplyStatus.APPLIED)
        ReportEvents.logLayoutItemWithExtra("w_theme_chat", "apply_success", Bundle().apply {
            putString("name", wallpaper?.title)
        })
    }

    fun onSaveFailed() {
        saving = false
        viewBinding?.btnApply?.isEnabled = true
        viewBinding?.saveButton?.isEnabled = true
        context?.let { Toast.makeText(it, R.string.system_error_and_try_later, Toast.LENGTH_SHORT).show() }
        refreshApplyState()
    }
}
