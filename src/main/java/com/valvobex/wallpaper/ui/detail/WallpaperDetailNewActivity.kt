/*
 * Shows one wallpaper full screen with like, unlock, share and apply controls, wrapped in
 * interstitial, native and rewarded ad placements. initView reads the wallpaper and source from
 * TransientStore and the launch intent, then adds a detail fragment chosen by the wallpaper's
 * subtype. initData passes that wallpaper to two view models and wires clicks, fragment results
 * and LiveData events. Shared state (mainViewModel.unlockRequested, fromPush, setAsDone) decides
 * which ad slot loadAd fills, how updateUnlockState draws the apply button, and which exit ad
 * finish shows.
 */
package com.valvobex.wallpaper.ui.detail

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import ads.AdRegistry
import app.base.BaseActivity
import app.base.KeepScreenOnBaseFragment
import app.AppContextHolder
import app.databinding.WallpaperDetailNewBinding
import views.setGone
import views.setVisible
import kotlinx.coroutines.launch
import logging.LoggerUtils
import app.util.TransientStore
import app.util3.AppUtils
import app.util3.AppUtils.setDebouncedClickListener
import wallpaper.util.WallpaperUtils
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.UnhandledEventObserver
import com.valvobex.wallpaper.data.model.AnimWallpaper
import com.valvobex.wallpaper.data.model.GravityWallpaper
import com.valvobex.wallpaper.data.model.ParallaxWallpaper
import com.valvobex.wallpaper.data.model.VideoWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.args.WallpaperArgs
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.detail.child.ParallaxDetailTestFragment
import com.valvobex.wallpaper.ui.detail.child.VideoDetailTestFragment
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedViewModel as LikeViewModel
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedBindings
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedReport
import com.valvobex.wallpaper.ui.setas.SetWpSuccessActivity
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

class WallpaperDetailNewActivity : BaseActivity<WallpaperDetailNewBinding>() {
	/**
	 * Holds the selected wallpaper, unlockRequested, needRefreshData, the coin balance and the
	 * unlock and network events that this screen reads and observes.
	 */
	val mainViewModel: WallpaperDetailViewModel by viewModels {
		WallpaperUtils.createActivityViewModelFactory(this)
	}
	val unlockViewModel by viewModels<DetailViewModel>()
	val likeViewModel: LikeViewModel by viewModels {
		likeViewModelFactory(this)
	}
	/**
	 * Read from TransientStore in initView and handed to both view models in initData; when null,
	 * the fragment choice falls back to mainViewModel.selectedWallpaper.
	 */
	var wallpaper: Wallpaper? = null
	/**
	 * Runs the same steps as finish: it releases the "detail_exit_i" slot, shows the push exit ad
	 * when opened from a push, and otherwise logs the back event unless set-as already completed.
	 */
	val backCallback = {
		val interstitialAd =
			AdRegistry.slots.firstOrNull { it.oid == "detail_exit_i" }
		interstitialAd?.release()
		if (fromPush) {
			AdPlacement.PUSH_EXIT_I.showIfConnected(this, false)
		} else {
			if (!setAsDone) {
				LoggerUtils.logEvent("back_inter_ad")
			}
		}
	}
	var isLoaded = false
	/**
	 * Set from the "has_push_wallpaper" intent extra; selects the push enter and exit placements
	 * over the detail ones.
	 */
	private var fromPush = false
	/**
	 * Set only by goToSetAsSuccess just before it calls finish, so that exit does not log
	 * "back_inter_ad".
	 */
	private var setAsDone = false

	/**
	 * Starts as the stored "source" (default "w_detail"), then is replaced by the intent's source;
	 * it flows into the view model, like report, set-as args and every analytics event.
	 */
	var source = ""
	/**
	 * Back closes overlays one at a time: first the author label, then the unlock panel, and only
	 * with both hidden does it leave. The result is -1 (RESULT_OK), carrying exit-ad flag 2 and
	 * whether the caller should refresh its list.
	 */
	override fun onBackPressed() {
		if (binding.tvWallpaperAuthor.isShown) {
			binding.tvWallpaperAuthor.setGone()
			return
		}
		if (binding.unlockLayout.unlockRoot.visibility == View.VISIBLE) {
			binding.unlockLayout.unlockRoot.visibility = View.GONE
			return
		}
		val intent = Intent()
		intent.putExtra("start_activity_result_exit_ad", 2)
		intent.putExtra("refresh_data", mainViewModel.needRefreshData)
		setResult(-1, intent)
		super.onBackPressed()
	}

	/**
	 * Reached from the back button and from goToSetAsSuccess; the "detail_exit_i" slot is released
	 * before the exit ad or log is chosen.
	 */
	override fun finish() {
		val enterInterstitialAd = AdRegistry.slots.firstOrNull { it.oid == "detail_exit_i" }
		enterInterstitialAd?.release()
		if (fromPush) {
			AdPlacement.PUSH_EXIT_I.showIfConnected(this, false)
		} else if (!setAsDone) {
			LoggerUtils.logEvent("back_inter_ad")
		}
		super.finish()
	}

	/**
	 * Frees the rewarded "ad_coins_reward" slot so it does not outlive the screen.
	 */
	override fun onDestroy() {
		val rewardAdManager = AdRegistry.slots.firstOrNull { it.oid == "ad_coins_reward" }
		rewardAdManager?.release()
		super.onDestroy()
	}

	/**
	 * Runs on every return, for example after a rewarded ad or the set-as dialog, so the unlock
	 * look and the ad slots reflect the latest state; loadAd skips a slot that already holds an
	 * ad.
	 */
	override fun onResume() {
		super.onResume()
		NativeAdPlacement.SetAsNative.showAd(this)
		updateUnlockState()
		loadAd()
	}

	override fun inflateBinding(): WallpaperDetailNewBinding = WallpaperDetailNewBinding.inflate(layoutInflater)

	/**
	 * Needs source and wallpaper from initView to be set first; otherwise the view model gets an
	 * empty source and no wallpaper.
	 */
	override fun initData() {
		mainViewModel.source = source
		wallpaper?.let {
			mainViewModel.setSelectedWallpaper(it)
			likeViewModel.setWallpaper(it)
		}
		// The wallpaper now lives in the view models, so the store entry is dropped.
		TransientStore.removeKeys("wallpaper_details")
		val selectedWallpaper = mainViewModel.selectedWallpaper.value
		// The like button stays in its layout visibility until a selected wallpaper exists to draw
		// its liked state.
		if (selectedWallpaper != null) {
			WallpaperLikedBindings.setLikeIcon(binding.likeButton, selectedWallpaper.state.likedState)
			binding.likeButton.visibility = View.VISIBLE
			updateUnlockState()
		}
		binding.backButton.setOnClickListener { finish() }
		// A like tap goes through the unlock flow, not straight to a like.
		binding.likeButton.setOnClickListener { view: View ->
			onUnlockClick()
		}
		binding.unlockLayout.unlockRoot.setOnClickListener {
			binding.unlockLayout.unlockRoot.visibility = View.GONE
		}
		binding.unlockLayout.unlockCoinView.setOnClickListener {
			onUnlockClick()
		}
		binding.unlockLayout.unlockPuzzleView.setOnClickListener {
			reportUnlockClick()
		}
		binding.unlockLayout.unlockAdView.setOnClickListener(null)
		binding.tvWallpaperAuthor.setOnClickListener(null)
		binding.shareButton.setOnClickListener { view: View ->
			showSetAsDialog(false)
		}
		// The layout listener is attached only while the apply button is still invisible.
		if (binding.applyButton.getVisibility() == View.INVISIBLE) {
			val onLayoutChangeListener = DetailLayoutChangeListener(this)
			binding.fragmentContainer.addOnLayoutChangeListener(onLayoutChangeListener)
		}
		binding.applyButton.setOnClickListener { view: View ->
			showSetAsDialog(true)
		}
		// The 500 ms debounce stops a double tap from running two back presses.
		binding.backLayout.setDebouncedClickListener(500L) {
			onBackPressed()
		}
		// Child screens post "wallpaper_unlock_request" after an unlock, so the button is redrawn.
		supportFragmentManager.setFragmentResultListener("wallpaper_unlock_request", this) { _, _ ->
			updateUnlockState()
		}
		// A missing coin balance is reported as 0.
		val likeState = WallpaperLikedReport(source, "detail", mainViewModel.coinsBalance.value ?: 0)
		likeViewModel.setLikedReport(likeState)
		// The first callback records the unlock finish with source "ad_button"; the other two only
		// redraw the unlock state.
		likeViewModel.bindLikeActions(
			{ reportUnlockFinish("ad_button") },
			{ updateUnlockState() },
			{ updateUnlockState() }
		)
		// Only a true event redraws; false is ignored.
		mainViewModel.unlockEvent.observe(this, UnhandledEventObserver {
			if (it) {
				updateUnlockState()
			}
		})
		mainViewModel.networkEvent.observe(this, UnhandledEventObserver {
			com.bumptech.glide.AppHelpers.toast(this, R.string.network_error)
		})
		// Both the set-as and rate results lead to the success screen, but only when their
		// follow-type string is present; a bundle without it does nothing.
		supportFragmentManager.setFragmentResultListener("set_as_request", this) { _, bundle ->
			bundle.getString("result_follow_rate")?.let { followType ->
				goToSetAsSuccess(source, followType)
			}
		}
		supportFragmentManager.setFragmentResultListener("rate_as_request", this) { _, bundle ->
			bundle.getString("rate_follow_type")?.let { followType ->
				goToSetAsSuccess(source, followType)
			}
		}
		wallpaper?.let {
			ReportEvents.reportWallpaperDetailShow(source, it)
		}
	}

	/**
	 * The source is read twice, and the intent's value wins over the stored one. The interstitial
	 * choice is made before the fragment is added.
	 */
	override fun initView() {
		source = TransientStore.getString("source", "w_detail")
		wallpaper = TransientStore.getObject(null, "wallpaper_details", false) as Wallpaper?
		intent?.apply {
			source = AppUtils.getSourceFromIntent(this)
			getStringExtra("wallpaper_key")
			fromPush = getBooleanExtra("has_push_wallpaper", false)
		}
		wallpaper = TransientStore.getObject(null, "wallpaper_details", false) as Wallpaper?
		if (fromPush) {
			AdPlacement.PUSH_ENTER_I.showIfConnected(this, false)
		} else {
			// When "wallpaper_detailpage_show" was logged before and the "detail_enter_i" slot is
			// ready, the DETAIL_EXIT_I placement is shown at once; in every other non-push case
			// DETAIL_ENTER_I is only loaded.
			if (LoggerUtils.hasEvent("wallpaper_detailpage_show")) {
				val interstitialAd = AdRegistry.slots.firstOrNull { it.oid == "detail_enter_i" }
				if (interstitialAd != null && interstitialAd.isReady()) {
					AdPlacement.DETAIL_EXIT_I.showIfConnected(this, false)
				} else {
					AdPlacement.DETAIL_ENTER_I.load(this)
				}
			} else {
				AdPlacement.DETAIL_ENTER_I.load(this)
			}
		}
		try {
			// Example: a ParallaxWallpaper gets ParallaxDetailTestFragment, while a plain
			// wallpaper or null gets PhotoDetailTestFragment.
			val selectedWallpaper = wallpaper ?: mainViewModel.selectedWallpaper.value

			var fragment: KeepScreenOnBaseFragment = when (selectedWallpaper) {
				is ParallaxWallpaper -> ParallaxDetailTestFragment()
				is VideoWallpaper -> VideoDetailTestFragment()
				is GravityWallpaper -> GravityDetailTestFragment()
				is AnimWallpaper -> AnimDetailTestFragment()
				else -> PhotoDetailTestFragment()
			}
			// The fragment is added only into an empty container, so a recreated activity keeps
			// the restored fragment instead of stacking a second one.
			if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment, null).commitAllowingStateLoss()
		} catch (e: Exception) {
			// Any failure here is recorded and swallowed, leaving the container empty.
			ReportEvents.recordThrowable(e)
		}
	}

	/**
	 * Subscribers, and wallpapers already liked (likedState 1), like at once. Otherwise the first
	 * tap only opens the unlock panel, and a tap while the panel is showing goes to the reward ad.
	 * A loaded ad is shown; if not loaded, it is requested with likeOnAd set so the like can
	 * follow. If either fails, a network toast and showUnlockFailed follow. A null wallpaperLive
	 * returns before the click is reported.
	 */
	fun onUnlockClick() {
		val targetWallpaper = likeViewModel.wallpaperLive.value ?: return
		var shouldShowUnlockIcon = targetWallpaper.state.likedState == 1
		var isSubscribed: Boolean = SubscriptionStateHelper.isRemoveAdsSubscribed()
		if (isSubscribed || shouldShowUnlockIcon) {
			likeViewModel.performLike { updateUnlockState() }
		} else if (binding.unlockLayout.unlockRoot.visibility == View.GONE) {
			binding.unlockLayout.unlockRoot.visibility = View.VISIBLE
		} else {
			likeViewModel.likeOnUnlock = true
			if (AdPlacement.WALLPAPER_LIKE_REWARD.isLoaded()) {
				if (!AdPlacement.WALLPAPER_LIKE_REWARD.showIfConnected(this, true)) {
					com.bumptech.glide.AppHelpers.toast(this, R.string.network_error)
					likeViewModel.showUnlockFailed()
				}
			} else {
				likeViewModel.likeOnAd = true
				if (!AdPlacement.WALLPAPER_LIKE_REWARD.load(this)) {
					com.bumptech.glide.AppHelpers.toast(this, R.string.network_error)
					likeViewModel.showUnlockFailed()
				}
			}
		}
		ReportEvents.reportLikedClick("w_detail", source, mainViewModel.coinsBalance.value ?: 0, targetWallpaper)
	}


	/** Result of the unlock sheet: the panel and ads follow the new unlock state. */
	fun onShowUnlockResult(unlocked: Boolean) {
		// Only a true result sets the flag; false leaves it as it was. Either way,
		// updateUnlockState may still clear it.
		if (unlocked) mainViewModel.unlockRequested = true
		updateUnlockState()
	}

	/** A like toggled elsewhere (1 liked): the like icon follows, with the "liked" toast. */
	fun onWallpaperLiked(likeStatus: Int) {
		WallpaperLikedBindings.setLikeIcon(binding.likeButton, likeStatus)
		if (likeStatus == 1) com.bumptech.glide.AppHelpers.toast(this, R.string.you_liked)
	}

	/**
	 * needsUnlock overrides any request, so the "applied" look appears only when a request was
	 * made and no unlock is needed. Example: unlockRequested true with needsUnlock true ends false
	 * and shows the set-as icon and unlock hint.
	 */
	fun updateUnlockState() {
		if (mainViewModel.needsUnlock()) {
			mainViewModel.unlockRequested = false
		}
		val isUnlockRequested = mainViewModel.unlockRequested
		if (isUnlockRequested) {
			binding.progressUnlockBar.setGone()
			binding.unlockGroup.setGone()
			binding.tvState.setVisible()
			binding.saveAdLayout.setVisible()
			binding.tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
			binding.applyButton.setBackgroundResource(R.drawable.bg_radius_tp_apply_button)
			binding.tvState.text = getString(R.string.tp_applied)
			binding.tvUnlockHint.text = getString(R.string.wp_details_unlock_tips)
		} else {
			binding.progressUnlockBar.setGone()
			binding.tvState.setVisible()
			binding.tvState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_set_as, 0, 0, 0)
			binding.applyButton.setBackgroundResource(R.drawable.bg_radius_tp_unlock_button)
			binding.tvState.text = getString(R.string.setting)
			binding.tvUnlockHint.text = getString(R.string.wp_details_unlock)
		}
	}

	/**
	 * With no active connection, it shows a toast and loads nothing, including the preloads at the
	 * end. The unlock flag picks the slot: the bottom native banner in adFrameLayout (mode 0) or
	 * the save-page native in saveAdLayout (mode 1).
	 */
	fun loadAd() {
		val applicationContext = this
		val typedSystemService = applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
		var activeNetwork: NetworkInfo? = null
		try {
			activeNetwork = typedSystemService.activeNetworkInfo
		} catch (e2: Exception) {
		}
		if (activeNetwork == null || !activeNetwork.isConnected()) {
			com.bumptech.glide.AppHelpers.toast(this, R.string.network_error)
			return
		}
		if (!mainViewModel.unlockRequested) {
			// A filled slot returns early, so repeated onResume calls do not reload it.
			if (binding.adFrameLayout.getChildCount() > 0) {
				return
			}
			val bannerAd = NativeAdPlacement.DetailBottomNativeBanner
			val adFrameLayout = binding.adFrameLayout
			// Subscribers get no ad; only the apply-button text action runs, with mode 0.
			if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
				val runnable = ApplyButtonTextAction(this, 0)
				runIfNotFinishing(runnable)
			} else {
				jobs.add(adFrameLayout)
				if (adFrameLayout.getChildCount() > 0 && TAG != "WallpaperDetailTestActivity" && TAG != "ThemeDetailActivity" && TAG != "ThemeSuccessActivity" && TAG != "TpThemeDetailActivity" && TAG != "WallpaperDetailNewActivity") {
					val runnable = ApplyButtonTextAction(this, 0)
					runIfNotFinishing(runnable)
				} else {
					if (TAG == "WallpaperDetailTestActivity" || TAG == "ThemeDetailActivity" || TAG == "ThemeSuccessActivity" || TAG == "TpThemeDetailActivity" || TAG == "WallpaperDetailNewActivity") {
						AppContextHolder.clearJobs(jobs)
						jobs.add(adFrameLayout)
					}
					// A ready ad is shown bound to the lifecycle. Otherwise a load starts with
					// UnlockAdListener, and the text action runs at once only when showAd reports
					// nothing shown.
					if (bannerAd.isLoaded()) {
						bannerAd.showNativeAd(adFrameLayout, lifecycle)
						val runnable = ApplyButtonTextAction(this, 0)
						runIfNotFinishing(runnable)
					} else {
						bannerAd.load(this, UnlockAdListener(this, adFrameLayout, this, 0))
						if (!bannerAd.showAd(this)) {
							val runnable = ApplyButtonTextAction(this, 0)
							runIfNotFinishing(runnable)
						}
					}
				}
			}
		} else {
			if (binding.saveAdLayout.getChildCount() > 0) {
				return
			}
			// The unlock controls are hidden whenever the save-page slot is being filled.
			binding.unlockGroup.setGone()
			val savePageAd = NativeAdPlacement.WpSavePageNative
			val saveAdLayout = binding.saveAdLayout
			// This mirrors the banner branch above with saveAdLayout and mode 1.
			if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
				val runnable = ApplyButtonTextAction(this, 1)
				runIfNotFinishing(runnable)
			} else {
				jobs.add(saveAdLayout)
				if (saveAdLayout.getChildCount() > 0 && TAG != "WallpaperDetailTestActivity" && TAG != "ThemeDetailActivity" && TAG != "ThemeSuccessActivity" && TAG != "TpThemeDetailActivity" && TAG != "WallpaperDetailNewActivity") {
					val runnable = ApplyButtonTextAction(this, 1)
					runIfNotFinishing(runnable)
				} else {
					if (TAG == "WallpaperDetailTestActivity" || TAG == "ThemeDetailActivity" || TAG == "ThemeSuccessActivity" || TAG == "TpThemeDetailActivity" || TAG == "WallpaperDetailNewActivity") {
						AppContextHolder.clearJobs(jobs)
						jobs.add(saveAdLayout)
					}
					if (savePageAd.isLoaded()) {
						savePageAd.showNativeAd(saveAdLayout, lifecycle)
						val runnable = ApplyButtonTextAction(this, 1)
						runIfNotFinishing(runnable)
					} else {
						savePageAd.load(this, UnlockAdListener(this, saveAdLayout, this, 1))
						if (!savePageAd.showAd(this)) {
							val runnable = ApplyButtonTextAction(this, 1)
							runIfNotFinishing(runnable)
						}
					}
				}
			}
		}
		// Interstitial and reward placements for later screens are preloaded after either branch;
		// the push ones load only when opened from a push.
		AdPlacement.DETAIL_EXIT_I.load(this)
		if (fromPush) {
			AdPlacement.PUSH_ENTER_I.load(this)
			AdPlacement.PUSH_EXIT_I.load(this)
		}
		AdPlacement.WALLPAPER_LIKE_REWARD.load(this)
		AdPlacement.SET_SUCCESS_ENTER_I.load(this)
	}

	/**
	 * The selected wallpaper and follow type go to SetWpSuccessActivity through TransientStore
	 * keys, not intent extras. Without a selected wallpaper it neither navigates nor finishes.
	 */
	fun goToSetAsSuccess(source: String, followType: String) {
		val wallpaper = mainViewModel.selectedWallpaper.value ?: return
		val intent = Intent(this, SetWpSuccessActivity::class.java)
		val wallpaperArgs = WallpaperArgs(source, wallpaper)
		TransientStore.put(wallpaperArgs, "wallpaper_args")
		TransientStore.put(followType, "rate_follow_type")
		startActivity(intent)
		this.setAsDone = true
		finish()
	}


	/**
	 * fromWallpaper is true for the apply button and false for the share button, and is reported
	 * as "wallpaper" or "button". An offline device or a missing wallpaper shows no dialog.
	 */
	fun showSetAsDialog(fromWallpaper: Boolean) {
		val applicationContext = this
		val typedSystemService = applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
		var activeNetwork: NetworkInfo? = null
		try {
			activeNetwork = typedSystemService.activeNetworkInfo
		} catch (e2: Exception) {
		}
		if (activeNetwork == null || !activeNetwork.isConnected()) {
			com.bumptech.glide.AppHelpers.toast(this, R.string.network_error)
			return
		}
		val wallpaper = mainViewModel.selectedWallpaper.value ?: return
		val wallpaperArgs = WallpaperArgs(source, wallpaper)
		val dialogWallpaperSetAsFragment = DialogWallpaperNewSetAsFragment()
		dialogWallpaperSetAsFragment.setArguments(bundleOf("arguments_args" to wallpaperArgs))
		com.bumptech.glide.AppHelpers.showAllowingStateLoss(
			dialogWallpaperSetAsFragment,
			supportFragmentManager,
			TAG
		)
		ReportEvents.reportSetAsClick(wallpaper, source, if (fromWallpaper) "wallpaper" else "button")
	}

	/**
	 * The wallpaper title may be null, and the launch in lifecycleScope is cancelled if the
	 * activity is destroyed first.
	 */
	private fun reportUnlockClick() {
		lifecycleScope.launch {
			val params = Bundle()
			params.putString("name", wallpaper?.title)
			params.putString("click_source", "ad_button")
			AnalyticsLogger.logEvent("wallpaper_ad", "click", params)
		}
	}

	/**
	 * The source parameter shadows the activity's source field; likeViewModel passes "ad_button"
	 * here.
	 */
	fun reportUnlockFinish(source: String) {
		lifecycleScope.launch {
			val bundle = Bundle()
			bundle.putString("name", wallpaper?.title)
			bundle.putString("click_source", source)
			AnalyticsLogger.logEvent("wallpaper_ad", "finish", bundle)
		}
	}


	companion object {
		const val DEFAULT_INT = 0
	}
}
