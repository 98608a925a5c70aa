/*
 * Runs the main screen: a drawer around a nav host with a bottom bar, two possible bar styles
 * chosen by a cached remote flag, start-up dialogs, coin and check-in prompts, and push
 * wallpapers. On a fresh start onCreate clears the cached remote flags and may preselect the home
 * tab; initView and initObserves choose and wire the bar, tab listeners, fragment results and
 * LiveData observers. onResume runs the dialog check on the first resume and shows any push
 * wallpaper the repository returns. onDestroy clears state shared with other screens:
 * TransientStore, the ServiceLocator repository and SubscriptionStateHelper's caches and job.
 */
package com.valvobex.wallpaper.ui.main

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import ads.AdRegistry
import app.base.BaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.life.activity
import com.valvobex.wallpaper.ValueHolder as Event
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.UnhandledEventObserver
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository
import com.valvobex.wallpaper.data.source.local.WallpapersLocalDataSource
import com.valvobex.wallpaper.data.source.remote.WallpapersRemoteDataSource
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.bumptech.glide.cachedFlagF
import com.bumptech.glide.cachedFlagH
import com.bumptech.glide.cachedFlagI
import com.bumptech.glide.cachedFlagJ
import com.bumptech.glide.cachedIndex
import com.bumptech.glide.AppHelpers
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import com.valvobex.wallpaper.ui.coins.ContinuousCheckInDialogFragment
import com.valvobex.wallpaper.ui.detail.WallpaperPreviewActivity
import com.valvobex.wallpaper.ui.feed.WallpaperPreviewFragment
import com.valvobex.wallpaper.icon.fragment.ShortcutHelper
import com.valvobex.wallpaper.ui.privacy.PrivacyDialogFragment
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.valvobex.wallpaper.widget.notification.ForegroundNotification
import app.databinding.ActivityMainBinding
import app.push.dialog.WallpaperPreviewDialog
import views.gone
import views.visible
import kotlinx.coroutines.launch
import di.ServiceLocator
import app.util.TransientStore
import wallpaper.util.WallpaperUtils.Companion.createActivityViewModelFactory
import app.utils.SPUtils

/**
 * Hosts the nav graph with four top-level tabs: tabTheme, tabIcon, tabHome and tabMe. The cached
 * remote flag "home_bottom_bar" chooses which of two bottom bars is used; bottomNavNew when true,
 * bottomNavView when false. Every read of a cached flag (com.bumptech.glide.cachedFlag*) goes through `?:
 * getRemoteBoolean(...).also { cache }`, so the remote value is fetched once and then reused until
 * onCreate clears it.
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    val mainViewModel: MainViewModel by viewModels { createActivityViewModelFactory(this) }
    /**
     * Gets the like-flag updates from fragment results, the idle-time colour and icon loading, and
     * the coins entry guide check.
     */
    private val auxViewModel: ThemeListViewModel by viewModels { createActivityViewModelFactory(this) }

    /**
     * Holds the last push wallpaper that onResume read from the repository; it is only written
     * here.
     */
    var pushWallpaper: Wallpaper? = null
    /** Set once the new bottom bar's decoration has been added. */
    var firstRun = false
    /**
     * Makes onResume run checkDialogsShowCondition once per instance, on the first resume only.
     */
    private var isFirstResume: Boolean = true
    /**
     * Matched in onRequestPermissionsResult to pick out the permission request whose result is
     * reported.
     */
    private val permissionRequestCode = 999

    /** Request code of the notification prompt started by MainActivityAction kind 3. */
    val notificationRequestCode = 998
    /**
     * Makes onRequestPermissionsResult run checkDialogsShowCondition at most once, on the first
     * matching result.
     */
    private var pendingPermissionInit: Boolean = true

    //back press twice to exit app
    private var backPressCount = 0

    /**
     * Assigned in initObserves; onSupportNavigateUp reads it, so initObserves must have run first.
     */
    lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * Preference set when the theme tab is tapped on the new bar; while it is false the theme tab
     * may get a badge.
     */
    private val themeShowKey = "theme_show"

    override fun initView() {
        setSupportActionBar(binding.toolbar)

        // The foreground notification service is started only on Android 12 (API 31) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ForegroundNotification
                .startService(WallpaperApplication.context)

        }

        // Marks the theme icon event finished once, when all hold: limit_event is non-zero and
        // below application_create_count, limited unlock is on, and it is not yet finished.
        // Example: limit_event 3 and create count 4 pass the count test; 4 and 4 do not.
        if (SPUtils.getInt("limit_event") != 0
            && SPUtils.getInt("limit_event") < SPUtils.getInt("application_create_count") && SPUtils.getBoolean(
                "pref_theme_icon_limited_unlock"
            )
            && !SPUtils.getBoolean("pref_theme_icon_finish")
        ) {
            SPUtils.putBoolean("pref_theme_icon_finish", true)
            ReportEvents.logLayoutItemWithExtra(
                "w_theme_icon_activity", "get",
                bundleOf("type" to SPUtils.getInt("pref_theme_unlock_count").toString())
            )
        }
        // If limited unlock was turned off after the event finished, the finished mark is cleared
        // so the block above can fire again.
        if (!SPUtils.getBoolean("pref_theme_icon_limited_unlock")
            && SPUtils.getBoolean("pref_theme_icon_finish")
        ) {
            SPUtils.putBoolean("pref_theme_icon_finish", false)
        }

        // runCatching swallows any exception from the remote config read or the view calls,
        // leaving the bar as it is.
        runCatching {
            if (cachedFlagI
                    ?: RemoteConfigHelper.remoteConfig.getBoolean("home_bottom_bar").also { cachedFlagI = it }
            ) {
                // The new bar gets its floating decoration on the first tab once it is laid out.
                if (!firstRun) {
                    binding.bottomNavNew.post(
                        com.google.android.exoplayer2.video.a_2(16, this, binding.bottomNavNew.getChildAt(0))
                    )
                }
            }
        }

    }

    override fun inflateBinding(): ActivityMainBinding =
        ActivityMainBinding.inflate(layoutInflater)

    override fun initObserves() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_main) as NavHostFragment
        val navController: NavController = navHostFragment.navController

        // These four tabs are top-level, so the action bar shows no up arrow on them, and with the
        // drawer set as openable, up on them opens the drawer.
        val topLevelDestinationIds =
            setOf(R.id.tabTheme, R.id.tabIcon, R.id.tabHome, R.id.tabMe)
        appBarConfiguration = AppBarConfiguration(topLevelDestinationIds, binding.drawerLayout)
        setupActionBarWithNavController(navController, appBarConfiguration)

        // Only one bar is wired to the NavController; with the new bar the old one is hidden.
        if (!(cachedFlagI
                ?: RemoteConfigHelper.remoteConfig.getBoolean("home_bottom_bar").also { cachedFlagI = it })
        ) {
            binding.bottomNavView.setupWithNavController(navController)
        } else {
            binding.bottomNavView.gone()
            binding.bottomNavNew.visible()
            binding.bottomNavNew.setupWithNavController(navController)
        }

        runCatching {
            // Badges the theme tab only when the new bar is used, the priority flag is off and the
            // theme tab has never been tapped.
            if ((cachedFlagI
                    ?: RemoteConfigHelper.remoteConfig.getBoolean("home_bottom_bar").also { cachedFlagI = it })
                && !(cachedFlagJ
                    ?: RemoteConfigHelper.remoteConfig.getBoolean("home_bottom_bar_priority")
                        .also { cachedFlagJ = it })
                && !SPUtils.getBoolean(themeShowKey, false)
            ) {
                val bottomNav = binding.bottomNavNew.getChildAt(0) as BottomNavigationMenuView
                // Posted so the menu view has its item views; the childCount check needs more than
                // one item before adding the badge.
                bottomNav.post {
                    if (bottomNav.childCount > 1) {
                        binding.bottomNavNew.getOrCreateBadge(R.id.tabTheme).isVisible = true
                    }
                }
            }
        }

        runCatching {
            if (!(cachedFlagI
                    ?: RemoteConfigHelper.remoteConfig.getBoolean("home_bottom_bar").also { cachedFlagI = it })
            ) {
                // This listener takes the place of the one setupWithNavController installed, so
                // tab taps navigate through these explicit calls; returning false for unknown ids
                // leaves the selection unchanged.
                binding.bottomNavView.setOnItemSelectedListener { item ->
                    when(item.itemId) {
                        R.id.tabIcon -> {
                            navController.navigate(R.id.tabIcon)
                            true

                        }
                        R.id.tabHome -> {
                            navController.navigate(R.id.tabHome)
                            true

                        }
                        R.id.tabMe -> {
                            navController.navigate(R.id.tabMe)
                            true

                        }
                        R.id.tabTheme -> {
                            navController.navigate(R.id.tabTheme)
                            true

                        }
                        else -> false
                    }

                }
            } else {
                // On the new bar each tap also removes that tab's badge; tapping the theme tab
                // stores themeShowKey, so its badge is not added again on later starts.
                binding.bottomNavNew.setOnItemSelectedListener { item ->
                    when(item.itemId) {
                        R.id.tabIcon -> {
                            binding.bottomNavNew.removeBadge(R.id.tabIcon)
                            navController.navigate(R.id.tabIcon)
                            true

                        }
                        R.id.tabTheme -> {
                            binding.bottomNavNew.removeBadge(R.id.tabTheme)
                            SPUtils.putBoolean(themeShowKey, true)
                            navController.navigate(R.id.tabTheme)
                            true

                        }
                        R.id.tabHome -> {
                            binding.bottomNavNew.removeBadge(R.id.tabHome)
                            navController.navigate(R.id.tabHome)
                            true

                        }
                        R.id.tabMe -> {
                            binding.bottomNavNew.removeBadge(R.id.tabMe)
                            navController.navigate(R.id.tabMe)
                            true

                        }
                        else -> false
                    }

                }
            }
        }
        navController.addOnDestinationChangedListener(DestinationChangedListener(this))
        // Only results that carry a like change update the flag; push results update it on every
        // result.
        supportFragmentManager.setFragmentResultListener(
            "request_detail_code",
            this
        ) { _, bundle ->
            if (bundle.isLikeChange) {
                auxViewModel.updateLikeFlag(bundle.isLiked)
            }
        }

        supportFragmentManager.setFragmentResultListener("request_push_code", this) { _, bundle ->
            auxViewModel.updateLikeFlag(bundle.isLiked)
        }

        ReportEvents.initCrashCustomKey()

        // Colour update and icon list loading are deferred until the main thread is idle.
        WallpaperUtils.runWhenIdle {
            auxViewModel.checkColorsUpdate()
            auxViewModel.initIconList()
        }

        mainViewModel.mainPageVisible.observe(this, UnhandledEventObserver { visible ->
            if (visible) {
                navController.navigate(R.id.tabHome)
            }
        })

        mainViewModel.refreshing.observe(this, UnhandledEventObserver { inProgress ->
            if (inProgress) {
                AppHelpers.showAllowingStateLoss(ColorShareAnimDialog(), supportFragmentManager, TAG)
            }
        })

        // Also fired from the sign-in observer below when the continuous check-in dialog is
        // needed, sending the user to the Me tab.
        mainViewModel.coinsRefresh.observe(this, UnhandledEventObserver {
            navController.navigate(R.id.tabMe)
        })

        val coinsLoaded = mainViewModel.coinsLoaded
        // This is a plain Observer, not an event observer. LiveData hands its latest value to a
        // new observer, so the stored value is set back to false once the drawer has been opened.
        // The reset is posted so the other observers (MainFragment's ad preload) still get true.
        val coinsAction: (Boolean) -> Unit = { loaded ->
            if (loaded) {
                binding.drawerLayout.open()
                binding.drawerLayout.post { mainViewModel.mutableCoinsLoaded.value = false }
            }
        }
        coinsLoaded.observe(this, Observer(coinsAction))

        // Acts only when the event value is true, then asks the view model whether the continuous
        // check-in dialog is needed.
        mainViewModel.signInEvent.observe(this, UnhandledEventObserver { notSignedIn ->
            if (!notSignedIn) return@UnhandledEventObserver
            lifecycleScope.launch {
                if (mainViewModel.needShowContinuousCheckInDialog()) {
                    mainViewModel.mutableCoinsRefresh.value = Event(Unit)
                }
            }
        })

        // After the privacy dialog, the page is marked visible; if the coins entry guide is
        // pending its flag is cleared and coinsLoaded is set true, which opens the drawer via
        // coinsAction above.
        PrivacyDialogFragment.dialogShow.observe(this, UnhandledEventObserver { _ ->
            lifecycleScope.launch {
                mainViewModel.onMainPageVisibleToUser()
                val viewModel = mainViewModel
                if (viewModel.isCoinsEntryGuideNeeded) {
                    viewModel.isCoinsEntryGuideNeeded = false
                    viewModel.mutableCoinsLoaded.value = true
                }
                auxViewModel.needShowCoinsEntryGuide()
            }
        })
        // A true value means the check-in dialog was shown, so the guide check runs only when it
        // was not shown.
        ContinuousCheckInDialogFragment.checkInEvent.observe(this, UnhandledEventObserver { dialogShown ->
            if (dialogShown) return@UnhandledEventObserver
            lifecycleScope.launch {
                auxViewModel.needShowCoinsEntryGuide()
            }
        })

        mainViewModel.messageEvent.observe(this, UnhandledEventObserver { message ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        })

    }

    /**
     * Tabs other than icon and home use the default back handling. On icon and home: back opens
     * the drawer and zeroes the count, the next back shows a toast and sets it to 1, and a third
     * back finishes. The count is zeroed only when the drawer was closed.
     */
    override fun onBackPressed() {
        val navController =
            (supportFragmentManager.findFragmentById(R.id.nav_main) as NavHostFragment).navController
        if (navController.currentDestination?.id != R.id.tabIcon
            && navController.currentDestination?.id != R.id.tabHome
        ) {
            super.onBackPressed()
            return
        }
        // On the icon and home tabs the drawer is opened first
        if (!binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.open()
            backPressCount = 0
            return
        }
        if (backPressCount == 0) {
            backPressCount = 1
            Toast.makeText(applicationContext, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show()
            return
        }
        finish()
    }

    /**
     * Copies only the destination extra into the activity's current intent, so later getIntent
     * reads see the newest destination while other original extras stay. A missing extra is stored
     * as null.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val destination = intent.getStringExtra("destination")
        val currentIntent = this.intent
        currentIntent.putExtra("destination", destination)
        setIntent(currentIntent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            val bundle = Bundle()
            // An empty grantResults, as when the request is cancelled, is reported as "0" like a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                bundle.putString("n", "1")
                ReportEvents.logLayoutItemWithExtra("push", "click", bundle)
            } else {
                bundle.putString("n", "0")
                ReportEvents.logLayoutItemWithExtra("push", "click", bundle)
            }
            if (pendingPermissionInit) {
                pendingPermissionInit = false
                mainViewModel.checkDialogsShowCondition(applicationContext)
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {

        super.onPostCreate(savedInstanceState)
        val drawerLayout = binding.drawerLayout
        // Drawer-close results unlock the drawer again; the drawer's lock is set elsewhere.
        drawerLayout.isFocusableInTouchMode = false
        supportFragmentManager.setFragmentResultListener(
            "drawer_close",
            this
        ) { _, _ ->
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
        val fakeStatusBar = binding.fakeStatusBar
        // The status bar is made transparent and fitsSystemWindows is turned off on the drawer and
        // its direct children so content draws under it; fakeStatusBar then takes the status bar
        // height.
        window?.let { window ->
            window.statusBarColor = Color.TRANSPARENT

            drawerLayout.fitsSystemWindows = false
            for (child in drawerLayout.children) {
                child.fitsSystemWindows = false
            }
            fakeStatusBar.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // getIdentifier returns 0 when the dimen is not found, and the height then falls
                // back to 0.
                height = resources.getIdentifier("status_bar_height", "dimen", "android")
                    .let { if (it > 0) resources.getDimensionPixelSize(it) else 0 }
            }

        }

        SubscriptionStateHelper.refreshSubscribeState()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activity.api(this)
        super.onCreate(savedInstanceState)
        // On a recreation with saved state the cached flags are kept, so the bar choice stays the
        // same as before.
        if (savedInstanceState == null) {
            // Remote flags are read again on a fresh start
            cachedFlagF = null
            cachedFlagH = null
            cachedIndex = -1
            cachedFlagI = null
            cachedFlagJ = null


            // With the priority flag on, the home tab is preselected on whichever bar the
            // home_bottom_bar flag chooses.
            runCatching {
                if (cachedFlagJ
                        ?: RemoteConfigHelper.remoteConfig.getBoolean("home_bottom_bar_priority")
                            .also { cachedFlagJ = it }
                ) {
                    if (cachedFlagI
                            ?: RemoteConfigHelper.remoteConfig.getBoolean("home_bottom_bar").also { cachedFlagI = it }
                    ) {
                        binding.bottomNavNew.selectedItemId = R.id.tabHome
                    } else {
                        binding.bottomNavView.selectedItemId = R.id.tabHome
                    }
                }
            }
        }

    }

    /**
     * The repository is destroyed and set to null so the next onResume builds a new one; the
     * reward slot with oid "wallpaper_like_reward" is released if registered.
     */
    override fun onDestroy() {
        TransientStore.cache.clear()
        AdRegistry.slots.firstOrNull { it.oid == "wallpaper_like_reward" }?.release()
        ServiceLocator.wallpapersRepository?.destroy()
        ServiceLocator.wallpapersRepository = null
        SubscriptionStateHelper.removeAdsCache = null
        SubscriptionStateHelper.subscriptionJob?.cancel()
        super.onDestroy()
    }

    /** The home sections are loaded: the start-up dialogs may be checked now. */
    suspend fun onSectionsReady() {
        mainViewModel.checkDialogsShowCondition(applicationContext)
    }

    /** The UMP consent check is done: the main page counts as visible to the user. */
    suspend fun onUmpChecked() {
        mainViewModel.onMainPageVisibleToUser()
    }

    /** The subscription state may have changed: re-read it and rebuild the menus. */
    suspend fun onSubscribeChanged() {
        SubscriptionStateHelper.refreshSubscribeState()
        // invalidateOptionsMenu makes the options menu be created again, so it reflects the
        // refreshed state.
        invalidateOptionsMenu()
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController =
            (supportFragmentManager.findFragmentById(R.id.nav_main) as NavHostFragment).navController

        // Falls back to the default up handling when the NavController cannot navigate up.
        return navController.navigateUp(appBarConfiguration) ||
                super.onSupportNavigateUp()
    }

    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            mainViewModel.checkDialogsShowCondition(applicationContext)
        }
        // Builds the repository only when ServiceLocator holds none and stores it there for reuse.
        val application: Context = getApplication()
        (ServiceLocator.wallpapersRepository ?: (DefaultWallpapersRepository(
            WallpapersLocalDataSource(application.applicationContext),
            WallpapersRemoteDataSource(application.applicationContext)
        ).also {
            ServiceLocator.wallpapersRepository = it
        }
                )).let {
            // The push wallpaper is read on every resume, not only the first.
            val wallpaper = it.getPushWallpaper()

            if (wallpaper != null) {
                pushWallpaper = wallpaper
                // Users subscribed to remove ads see the preview dialog directly; return@let skips
                // both unlock paths below.
                if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                    val dialog = WallpaperPreviewDialog()
                    dialog.arguments = Bundle().apply {
                        putString("source", "push")
                        putParcelable("wallpaper", wallpaper)
                    }
                    AppHelpers.showAllowingStateLoss(dialog, supportFragmentManager, TAG)
                    return@let
                }

                // The unlock_process_test flag picks between opening WallpaperPreviewActivity and
                // showing a preview fragment in place.
                if (cachedFlagF
                        ?: RemoteConfigHelper.remoteConfig.getBoolean("unlock_process_test")
                            .also { cachedFlagF = it }
                ) {

                    val intent = Intent(this, WallpaperPreviewActivity::class.java)
                    app.util3.AppUtils.putSource(intent, "push")
                    // The wallpaper is passed through TransientStore under "wallpaper_details"
                    // rather than in the intent; wallpaper_key is set to null and
                    // has_push_wallpaper flags the push source.
                    intent.putExtra("wallpaper_key", null as String?)
                    TransientStore.put(wallpaper, "wallpaper_details")
                    intent.putExtra("has_push_wallpaper", true)
                    startActivity(intent)
                } else {
                    AppHelpers.showAllowingStateLoss(ShortcutHelper.newWallpaperPreviewFragment("push", wallpaper), supportFragmentManager, TAG)
                }

            }
        }
    }
}
