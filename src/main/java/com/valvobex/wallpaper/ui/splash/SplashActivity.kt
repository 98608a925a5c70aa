/*
 * Runs the app's launch screen: it draws the splash image, may show a privacy dialog first, then
 * waits for the ad SDKs and the view model's adResult before running the splash sequence.
 * launchSplashStart skips ads for subscribers, shows a splash ad that is already loaded, or loads
 * one with a listener and an 8-second fallback timer. Every branch ends in navigateAfterSplash or
 * showSplashAd, which route to MainActivity or LanChooseActivity based on subscription state and
 * the remote config value "language_introduce_test". The navigated flag allows only one
 * destination to start, and adReady lets onResume finish navigation after the ad closes.
 */
package com.valvobex.wallpaper.ui.splash

import ads.AdRegistry
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import com.bumptech.glide.AppHelpers
import com.facebook.appevents.AppEventsLogger
import com.valvobex.ad.loader.NativeAdEventHandler
import com.valvobex.wallpaper.ActivityHolder
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.ad.AdSdkState
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.AppEventsHolder
import com.valvobex.wallpaper.ui.introduce.LanChooseActivity
import com.valvobex.wallpaper.ui.main.MainActivity
import com.valvobex.wallpaper.ui.privacy.PrivacyChecker
import com.valvobex.wallpaper.ui.privacy.PrivacyDialogFragment
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import compat.ContextColors
import app.databinding.FrameProgressBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.utils.ScreenUtils

class SplashActivity : BaseActivity<FrameProgressBinding>() {

    @Volatile
    @JvmField
    var splashStarted = false
    /**
     * Holds the 8-second fallback started in launchSplashStart; it runs in lifecycleScope, so it
     * is cancelled when the activity is destroyed.
     */
    var adLoadJob: Job? = null
    /**
     * Set by navigateToMain and navigateToLanguage before they start an activity; both return
     * early once it is true.
     */
    private var navigated = false
    /**
     * Set in showSplashAd after a show attempt; onResume reads it so navigation can happen when
     * the user returns from the ad.
     */
    private var adReady = false

    /**
     * Lazy: the factory returned by SplashRouteCallback is built only on the first access to
     * viewModel.
     */
    internal val viewModel by viewModels<SplashViewModel> {
        SplashRouteCallback(this).invoke() as ViewModelProvider.Factory
    }

    /**
     * This single instance is passed to both addListener and removeListener, so removal matches
     * the registration.
     */
    private val adListener = NativeAdEventHandler(this, 16)

    override fun inflateBinding(): FrameProgressBinding {
        return FrameProgressBinding.inflate(layoutInflater)
    }

    override fun initObserves() {
        // The sequence starts only if adResult already holds true when an SDK-ready value arrives;
        // `== true` also rejects a null value.
        AdSdkState.readyFlow
            .onEach { isReady ->
                if (isReady == true && viewModel.adResult.value == true && !splashStarted) {
                    splashStarted = true
                    launchSplashStart()
                }
            }
            .launchIn(lifecycleScope)

        // adResult changes are passed to SplashAdResultCallback, which is built around this
        // activity.
        viewModel.adResult.observe(this, Observer<Boolean> { SplashAdResultCallback(this).invoke(it) })
    }

    /** Runs the splash sequence once the ad SDKs and the view model are both ready. */
    fun launchSplashStart() {
                    // Runs in lifecycleScope, so the delays below end if the activity is
                    // destroyed.
                    lifecycleScope.launch {
                        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                            // Subscribers see no ad, and the 1-second pause keeps the splash
                            // visible before navigation.
                            delay(1000)
                            navigateAfterSplash()
                            return@launch
                        }

                        // A splash ad already loaded is shown at once; otherwise one is loaded.
                        if (AdPlacement.SPLASH.isLoaded()) {
                            showSplashAd()
                        } else if (AdSdkState.isAllReady()) {
                            try {
                                val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                                val networkInfo: NetworkInfo? = try {
                                    connectivityManager.activeNetworkInfo
                                } catch (_: Exception) {
                                    null
                                }

                                if (networkInfo != null && networkInfo.isConnected) {
                                    // The listener (removed in onDestroy) shows the ad once it loads,
                                    // or moves on when loading fails.
                                    AdRegistry.addListener("splash", adListener)
                                    AdPlacement.SPLASH.load(this@SplashActivity)
                                    // Fall back to showing (or skipping) the splash ad after 8 seconds
                                    adLoadJob = lifecycleScope.launch(Dispatchers.Main) {
                                        delay(8000)
                                        // After 8 seconds showSplashAd shows the ad if it has
                                        // loaded by then, or navigates if it has not.
                                        showSplashAd()
                                    }
                                } else {
                                    navigateAfterSplash()
                                }
                            } catch (_: Exception) {
                                // If the load setup throws, showSplashAd still shows an ad that is
                                // already loaded, or else navigates.
                                showSplashAd()
                            }
                        } else {
                            navigateAfterSplash()
                        }

                        // This step runs after whichever branch above ran, but only while no
                        // MainActivity is tracked.
                        if (!ActivityHolder.hasMainActivity() &&
                            ActivityHolder.activities.none { it is MainActivity }
                        ) {
                            val translation = RemoteConfigHelper.getString("language_introduce_test")
                            // An empty config value is read as "0", so preloading happens only
                            // when the value is exactly "3", the same test that routes to
                            // LanChooseActivity.
                            val isToLangDest = translation.ifEmpty { "0" } == "3"
                            val shouldShowAd = isToLangDest
                            if (shouldShowAd) {
                                // Preloads the natives the language and introduction screens show.
                                NativeAdPlacement.LanguageChoosePage.load(this@SplashActivity)
                                NativeAdPlacement.WallpaperIntroduceNative.load(this@SplashActivity)
                            }
                        }
                    }
    }

    override fun initView() {
        // An intent with no extras that was only brought to the front closes this screen without
        // drawing anything.
        if (intent.extras == null && (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }
        val ctx = applicationContext
        // If the splash drawable cannot be loaded, a toast is shown and the screen closes below.
        val drawable: Drawable? = try {
            ContextColors.getDrawable(ctx, R.drawable.ic_splash)
        } catch (_: Exception) {
            Toast.makeText(ctx, "The app is incomplete. Please download the app from Google Play.", Toast.LENGTH_LONG).show()
            null
        }
        if (drawable == null) {
            finish()
            return
        }
        binding.messageView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The image sits at 23% of screen height; for example, a 2000 px screen gives a
            // topMargin of 460.
            topMargin = (ScreenUtils.getScreenHeight(appContext) * .23f).toInt()
        }
        binding.messageView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)

        if (PrivacyChecker.isPrivacyNeeded(appContext) && PrivacyChecker.isPrivacyDialogEnabled()) {
            // The dialog's answer comes back under the "privacyPolicy" key to
            // AcceptedResultListener; without the dialog, extras go straight to the view model.
            supportFragmentManager.setFragmentResultListener("privacyPolicy", this, AcceptedResultListener(this))
            AppHelpers.showAllowingStateLoss(PrivacyDialogFragment(), supportFragmentManager, TAG)
        } else {
            viewModel.handleExtras(intent?.extras)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The AppEventsLogger is created only when this is the only tracked activity and the
        // holder has none yet.
        if (ActivityHolder.activities.size == 1) {
            val ctx = applicationContext
            if (AppEventsHolder.logger == null) {
                AppEventsHolder.logger = AppEventsLogger.newLogger(ctx)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AdRegistry.removeListener("splash", adListener)
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including a return from the splash ad.
        AnalyticsLogger.logEvent("splash", "show", null)

        // This handles a return from a shown ad: with 3 or more tracked activities the screen just
        // closes; otherwise it routes by the same config test used elsewhere.
        if (adReady && !navigated) {
            if (ActivityHolder.activities.size >= 3) {
                if (!isFinishing) finish()
            } else if (RemoteConfigHelper.getString("language_introduce_test").ifEmpty { "0" } == "3") {
                navigateToLanguage()
            } else {
                navigateToMain()
            }
        }
    }

    /**
     * adShown defaults to false, so the limit below is 2; for example, two tracked activities with
     * adShown false close this screen and return.
     */
    fun navigateAfterSplash(adShown: Boolean = false) {
        if (ActivityHolder.isOverLimit() || ActivityHolder.hasMainActivity()) {
            finish()
        }

        // && binds tighter than ||. After an ad was shown one extra activity is tolerated, so the
        // limit is 3 instead of 2. At or above the limit, this screen closes without starting
        // another.
        if (adShown && ActivityHolder.activities.size >= 3 ||
            !adShown && ActivityHolder.activities.size >= 2
        ) {
            if (!isFinishing) {
                finish()
            }
            return
        }

        // Subscribers always go to MainActivity; other users go to LanChooseActivity only when the
        // config value is "3".
        if (SubscriptionStateHelper.isRemoveAdsSubscribed() ||
            RemoteConfigHelper.getString("language_introduce_test").ifEmpty { "0" } != "3"
        ) {
            navigateToMain()
        } else {
            navigateToLanguage()
        }
    }

    /**
     * Forwards the incoming "destination" extra, which may be null, to MainActivity, then closes
     * the splash.
     */
    private fun navigateToMain() {
        if (navigated || isFinishing) return
        navigated = true
        if (ActivityHolder.hasMainActivity()) {
            finish()
        }
        val dest = intent.getStringExtra("destination")
        startActivity(Intent(this, MainActivity::class.java).apply {
            putExtra("destination", dest)
        })
        finish()
    }

    fun showSplashAd() {
        var shown = false

        // The ad is shown only when it is loaded and ActivityHolder.isLaunched() is false; adReady
        // is set even when showIfConnected returns false.
        if (AdPlacement.SPLASH.isLoaded() && !ActivityHolder.isLaunched()) {
            try {
                binding.progressBar.isVisible = false
                shown = AdPlacement.SPLASH.showIfConnected(this, false)
                adReady = true
            } catch (_: Exception) {
                navigateAfterSplash()
                return
            }
        }
        // If the ad was shown, navigation is left to onResume; otherwise it happens now.
        if (!shown) {
            navigateAfterSplash()
        }
    }

    /**
     * Uses the same navigated and isFinishing guard as navigateToMain and forwards "destination",
     * but without the existing-MainActivity check.
     */
    private fun navigateToLanguage() {
        if (navigated || isFinishing) return
        navigated = true
        val dest = intent.getStringExtra("destination")
        startActivity(Intent(this, LanChooseActivity::class.java).apply {
            putExtra("destination", dest)
        })
        finish()
    }

    companion object {
        const val ZERO = 0
    }
}
