package com.valvobex.wallpaper.ui.puzzle

import ads.AdRegistry
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.g0_2
import wallpaper.util.WallpaperUtils
import com.bumptech.glide.g_2
import com.bumptech.glide.AppHelpers
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import util.ViewBindings
import views.ViewVisibility
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.heartbeatinfo.c_2
import com.valvobex.view.FakeStatusBarView
import com.valvobex.wallpaper.ValueHolder as Event
import com.valvobex.wallpaper.UnhandledEventObserver as EventObserver
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.puzzle.CoordItem
import com.valvobex.wallpaper.data.model.puzzle.PuzzleBitmap
import com.valvobex.wallpaper.data.model.puzzle.PuzzlePiece
import com.valvobex.wallpaper.data.model.puzzle.PuzzleResult
import com.valvobex.wallpaper.data.model.puzzle.StoreRewardState
import com.valvobex.wallpaper.data.model.puzzle.emptyPuzzleResult
import com.valvobex.wallpaper.misc.ad.AdPlacement.Companion.PUZZLE_HINT as HintRewardAd
import com.valvobex.wallpaper.misc.ad.AdPlacement.Companion.PUZZLE_LIVE as LiveRewardAd
import com.valvobex.wallpaper.misc.ad.AdPlacement.Companion.PUZZLE_MORE_REWARD as MoreRewardAd
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement.PuzzleNative as PuzzleNativeAd
import com.valvobex.wallpaper.misc.ad.AdPlacement.Companion.PUZZLE_REWARD as PuzzleRewardAd
import com.valvobex.wallpaper.ui.base.BaseViewBindingActivity
import com.valvobex.wallpaper.ui.dialog.DialogViewModel
import com.valvobex.wallpaper.ui.dialog.GeneralAdDialogFragment
import wallpaper.dialog.LoadingDialogFragment as LoadingDialog
import com.valvobex.wallpaper.ui.diy.photo.PhotoPieceAdapter
import com.valvobex.wallpaper.ui.puzzle.complete.PuzzleCompleteDialogFragment
import com.valvobex.wallpaper.ui.puzzle.cuter.PuzzleImageCuter
import com.valvobex.wallpaper.ui.puzzle.store.PuzzleStoreDialogFragment
import com.valvobex.wallpaper.ui.puzzle.view.PuzzleProgressView
import com.valvobex.wallpaper.ui.views.ComerMarkLayout
import databinding.ActivityPuzzleBinding

class PuzzleActivity : BaseViewBindingActivity<ActivityPuzzleBinding>() {

    var wallpaper: Wallpaper? = null
    lateinit var mPuzzleResult: PuzzleResult
    val puzzleViewModel: PuzzleViewModel by viewModels { WallpaperUtils.createActivityViewModelFactory(this) }
    val dialogViewModel by viewModels<DialogViewModel>()
    val storeViewModel by viewModels<PuzzleStoreViewModel>()
    private lateinit var puzzleImageCuter: PuzzleImageCuter
    lateinit var control: PuzzleControl
    var source = ""
    var imageUrl = ""
    private var playMode = 1
    var defaultTag = "default_tag"

    val pieces = mutableListOf<PuzzlePiece>()

    val dragListener = PuzzleDragListener(this)

    var loadingDialog: LoadingDialog? = null
    var generalAdDialog: GeneralAdDialogFragment? = null
    var stopDialog: GeneralAdDialogFragment? = null
    var storeDialog: PuzzleStoreDialogFragment? = null
    var completeDialog: PuzzleCompleteDialogFragment? = null

    val pieceAdapter = PhotoPieceAdapter(PuzzleDragListener(this))

    // Forwards touches on the dialog's bottom area to the native ad shown in this activity.
    val bottomAdListener: (event: MotionEvent) -> Unit = {
        with(binding) {
            // Touches are forwarded only when the first child of adLayout is a NativeAdView.
            // Otherwise they are dropped.
            if (adLayout.childCount != 0) {
                val nativeAdView = adLayout.getChildAt(0)
                if (nativeAdView is NativeAdView) {
                    nativeAdView.dispatchTouchEvent(it)
                }
            }
        }
    }

    private val nativeAdControl = UpdateNativeAdControl<Any>()

    fun getControlExtras(): Bundle {
        return control.createExtras()
    }

    fun hasBottomAd(): Boolean {
        return binding.adLayout.childCount > 0
    }

    private fun PuzzleControl.initPuzzleControl() {
        onGradeChanged = { binding.tvPuzzleGrade.text = it.toString() }
        onHealthChanged = { binding.tvPuzzleHealth.text = it.toString() }
        onHealthEmpty = { showLiveRewardAd(1) }
        onPropsChanged = { updateStoreReward(0, true) }
        onPieceMismatched = { setPieceVisibility(View.VISIBLE, it) }
        onProgressChanged = { binding.progressView.setProgress(it) }
        onCompletedChanged = { if (it) setPuzzleResult() }
        onGameCompleted = ShowCompleteDialogAction(this@PuzzleActivity)
    }

    private fun PuzzleViewModel.initPuzzleAd() {
        AdRegistry.addListener("puzzle_live", PuzzleAdListener(this, 2))
        onLiveAdShow = { hideOriginPuzzle() }
        // A live reward refills health to the full healthCount, while a hint reward adds exactly
        // one hint.
        onLiveAdReward = { control.currentHealth = control.healthCount }
        onLiveAdFail = { showLiveBoxError(liveAdScene) }
        AdRegistry.addListener("puzzle_hint", PuzzleAdListener(this, 1))
        onHintAdShow = { hideOriginPuzzle() }
        onHintAdReward = { control.currentHint += 1 }
        onHintAdFail = { showSceneHintError(hintAdScene) }
        AdRegistry.addListener("puzzle_more_reward", PuzzleAdListener(this, 0))
        onMoreRewardAdShow = { hideOriginPuzzle() }
        onMoreRewardAdReward = { updateStoreReward(0, true) }
        onMoreRewardAdFail = { updateStoreReward(R.string.network_error, false) }
        nativeAdControl.onAdShow = { binding.adLayout.visibility = View.VISIBLE }
        nativeAdControl.onAdHide = { binding.adLayout.visibility = View.GONE }
    }

    private fun PuzzleViewModel.initObserves() {
        coinsState.observe(this@PuzzleActivity) { updateStoreReward(0, true) }
        propsState.observe(this@PuzzleActivity) { updateStoreReward(0, true) }
        storeViewModel.liveAdEvent.observe(this@PuzzleActivity, EventObserver { showLiveRewardAd(5) })
        storeViewModel.hintAdRequest.observe(this@PuzzleActivity) { showHintRewardAd(5) }
        storeViewModel.refreshState.observe(this@PuzzleActivity) { updateStoreReward(0, true) }
    }

    private fun initViewListeners() {
        binding.ivStopPuzzle.setOnClickListener { onBackPressed() }
        binding.sceneOrigin.setOnComerMakeClickListener { binding.ivOriginPuzzle.visibility = View.VISIBLE }
        binding.sceneHint.setOnComerMakeClickListener { showHintRewardAd(3) }
        binding.sceneLiveBox.setOnComerMakeClickListener { showLiveRewardAd(3) }
        binding.ivPuzzleStore.setOnClickListener {
            storeDialog = PuzzleStoreDialogFragment().also {
                AppHelpers.showAllowingStateLoss(it, supportFragmentManager, TAG)
            }
        }
        binding.tvPuzzleGrade.setOnClickListener { }
    }

    fun PuzzleControl.initControlData() {
        val props = mPuzzleResult.props
        // Without props, the control keeps its own counts. Current values always start at the
        // maximum.
        if (props != null) {
            hintCount = props.hint
            liveCount = props.live
            healthCount = props.health
        }
        currentHealth = healthCount
        currentHint = hintCount
        currentLive = liveCount
    }

    fun showSceneHint(view: ComerMarkLayout, strId: Int) {
        AppHelpers.toast(this, strId)
        // The scene's state mark becomes INVISIBLE after the message, keeping its layout space.
        view.updateStateVisibility(View.INVISIBLE)
    }

    /**
     * Only formats 3 and 5 react here. Any other value is silently ignored.
     */
    fun showSceneHintError(adFormat: Int) {
        when (adFormat) {
            3 -> {
                showSceneHint(binding.sceneHint, R.string.network_error)
            }
            5 -> {
                updateStoreReward(R.string.network_error, false)
            }
        }
    }

    /**
     * Format 1 gets its own message. Formats 3 and 5 behave as in the hint path, and other values
     * do nothing.
     */
    fun showLiveBoxError(adFormat: Int) {
        when (adFormat) {
            1 -> {
                AppHelpers.toast(this, R.string.puzzle_live_ad_error_hint)
            }
            3 -> {
                showSceneHint(binding.sceneLiveBox, R.string.network_error)
            }
            5 -> {
                updateStoreReward(R.string.network_error, false)
            }
        }
    }

    fun onPieceMatched(coordItem: CoordItem) {
        // With no health left, a drop is not recorded. The piece is shown back in the tray and
        // nothing is added to the path, record or progress.
        if (control.currentHealth < 1) {
            setPieceVisibility(View.VISIBLE, coordItem.tag)
            return
        }
        val piecePath = binding.piecePath
        piecePath.bitmaps.add(
            PuzzleBitmap(
                coordItem.offsetX, coordItem.offsetY, coordItem.rect, coordItem.bitmap, coordItem.mode,
                coordItem.row, coordItem.col, coordItem.horizontalGravity, coordItem.verticalGravity
            )
        )
        piecePath.invalidate()
        control.stepResults.add("Successful")
        control.updateRecord()
        // Pre-increment counts this piece before dividing, and multiplying first keeps integer
        // precision: 3 of 12 matched gives 3 * 100 / 12 = 25. totalCount must be non-zero or this
        // throws ArithmeticException.
        val progress = ++control.matchedCount * 100 / control.totalCount
        control.onProgressChanged?.invoke(progress)
        // isCompleted is set before onCompletedChanged fires, so setPuzzleResult in that callback
        // writes result_code 1, and the effect id below picks 14 for the final piece.
        control.isCompleted = control.matchedCount >= control.totalCount
        control.onCompletedChanged?.invoke(control.isCompleted)
        control.playEffect(if (control.isCompleted) 14 else 10)
        val vibrator = control.vibrator
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(c_2.h())
            } else {
                vibrator.vibrate(80L)
            }
        }
        // Visibility is restored before removal, because the holder may be rebound to another
        // piece after the rebuild.
        setPieceVisibility(View.VISIBLE, coordItem.tag)
        removePiece(coordItem.tag)
    }

    fun setPieceVisibility(visibility: Int, tag: String) {
        // The literal "default_tag" is mapped through defaultTag, which starts equal to it but can
        // be reassigned.
        val pieceTag = if (tag == "default_tag") defaultTag else tag
        val index = pieceAdapter.pieces.indexOfFirst { it.tag == pieceTag }
        if (index < 0) return
        // Adapter position equals the list index. An off-screen piece has no holder, and then
        // nothing changes.
        val holder = binding.recyclerPiece.findViewHolderForAdapterPosition(index)
        holder?.itemView?.visibility = visibility
    }

    private fun removePiece(tag: String) {
        // The list is rebuilt in place because the adapter owns it. Every piece with this tag is
        // removed. An unknown tag leaves it unchanged but still triggers a full rebind.
        val adapterPieces = pieceAdapter.pieces
        val remaining = adapterPieces.filter { it.tag != tag }
        adapterPieces.clear()
        adapterPieces.addAll(remaining)
        pieceAdapter.notifyDataSetChanged()
    }

    fun showLiveRewardAd(scene: Int) {
        // The flags are set before show or load so the registered PuzzleAdListener can read the
        // scene. Scenes used are 1 (health empty or complete dialog), 3 (scene buttons) and 5
        // (store).
        puzzleViewModel.isLiveAdRequested = true
        puzzleViewModel.liveAdScene = scene
        if (scene == 3) {
            binding.sceneLiveBox.updateStateVisibility(View.GONE)
        }
        // Only a failed show or a failed load clears the flags. When load returns true nothing is
        // shown here and the flags stay set.
        if (LiveRewardAd.isReady()) {
            if (!LiveRewardAd.show(this, true)) {
                showLiveBoxError(scene)
                puzzleViewModel.isLiveAdRequested = false
                puzzleViewModel.liveAdScene = 0
            }
        } else if (!LiveRewardAd.load(this)) {
            showLiveBoxError(scene)
            puzzleViewModel.isLiveAdRequested = false
            puzzleViewModel.liveAdScene = 0
        }
    }

    fun showHintRewardAd(scene: Int) {
        puzzleViewModel.isHintAdRequested = true
        puzzleViewModel.hintAdScene = scene
        if (scene == 3) {
            binding.sceneHint.updateStateVisibility(View.GONE)
        }
        if (HintRewardAd.isReady()) {
            if (!HintRewardAd.show(this, true)) {
                showSceneHintError(scene)
                // The hint path clears its flags through resetHintAd rather than field by field.
                puzzleViewModel.resetHintAd()
            }
        } else if (!HintRewardAd.load(this)) {
            showSceneHintError(scene)
            puzzleViewModel.resetHintAd()
        }
    }

    fun updateStoreReward(strId: Int, isSuccess: Boolean) {
        val state = StoreRewardState(
            puzzleViewModel.coinsNum,
            puzzleViewModel.pieceNum,
            isSuccess,
            puzzleViewModel.allProps
        )
        // strId is only read when isSuccess is false, so callers that pass 0 with true never show
        // a message.
        storeViewModel.storeRewardEvent.setValue(Event(state))
        if (!isSuccess) {
            AppHelpers.toast(this, strId)
        }
    }

    override fun createViewBinding(): ActivityPuzzleBinding {
        val view = layoutInflater.inflate(R.layout.activity_puzzle, null, false)
        // id always names the view currently being looked up, so the exception below reports the
        // first missing view in this order.
        var id = R.id.ad_layout
        val adLayout = ViewBindings.findChildViewById(R.id.ad_layout, view) as FrameLayout?
        if (adLayout != null) {
            id = R.id.fake_toolbar
            if ((ViewBindings.findChildViewById(R.id.fake_toolbar, view) as FakeStatusBarView?) != null) {
                id = R.id.iv_origin_puzzle
                val ivOriginPuzzle = ViewBindings.findChildViewById(R.id.iv_origin_puzzle, view) as AppCompatImageView?
                if (ivOriginPuzzle != null) {
                    id = R.id.iv_puzzle_store
                    val ivPuzzleStore = ViewBindings.findChildViewById(R.id.iv_puzzle_store, view) as AppCompatImageView?
                    if (ivPuzzleStore != null) {
                        id = R.id.iv_stop_puzzle
                        val ivStopPuzzle = ViewBindings.findChildViewById(R.id.iv_stop_puzzle, view) as AppCompatImageView?
                        if (ivStopPuzzle != null) {
                            id = R.id.piece_path
                            val piecePath = ViewBindings.findChildViewById(R.id.piece_path, view) as PuzzlePathView?
                            if (piecePath != null) {
                                id = R.id.progress_view
                                val progressView = ViewBindings.findChildViewById(R.id.progress_view, view) as PuzzleProgressView?
                                if (progressView != null) {
                                    // The layout root must be a ConstraintLayout or this cast
                                    // throws. The same root is passed twice to the binding, as
                                    // root and as puzzleRootView.
                                    val rootView = view as ConstraintLayout
                                    id = R.id.recycler_piece
                                    val recyclerPiece = ViewBindings.findChildViewById(R.id.recycler_piece, view) as RecyclerView?
                                    if (recyclerPiece != null) {
                                        id = R.id.scene_hint
                                        val sceneHint = ViewBindings.findChildViewById(R.id.scene_hint, view) as ComerMarkLayout?
                                        if (sceneHint != null) {
                                            id = R.id.scene_live_box
                                            val sceneLiveBox = ViewBindings.findChildViewById(R.id.scene_live_box, view) as ComerMarkLayout?
                                            if (sceneLiveBox != null) {
                                                id = R.id.scene_origin
                                                val sceneOrigin = ViewBindings.findChildViewById(R.id.scene_origin, view) as ComerMarkLayout?
                                                if (sceneOrigin != null) {
                                                    id = R.id.tv_puzzle_grade
                                                    val tvPuzzleGrade = ViewBindings.findChildViewById(R.id.tv_puzzle_grade, view) as AppCompatTextView?
                                                    if (tvPuzzleGrade != null) {
                                                        id = R.id.tv_puzzle_health
                                                        val tvPuzzleHealth = ViewBindings.findChildViewById(R.id.tv_puzzle_health, view) as AppCompatTextView?
                                                        if (tvPuzzleHealth != null) {
                                                            return ActivityPuzzleBinding(
                                                                rootView, adLayout, ivOriginPuzzle, ivPuzzleStore,
                                                                ivStopPuzzle, piecePath, progressView, rootView,
                                                                recyclerPiece, sceneHint, sceneLiveBox, sceneOrigin,
                                                                tvPuzzleGrade, tvPuzzleHealth
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a missing progress view gives "Missing required view with ID:
        // <package>:id/progress_view".
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    private fun initPuzzleCuter() {
        puzzleImageCuter = PuzzleImageCuter(this, g_2.I(this))
        puzzleImageCuter.cols = mPuzzleResult.cols
        puzzleImageCuter.rows = mPuzzleResult.rows
        puzzleImageCuter.imageUrl = imageUrl
        puzzleImageCuter.imageView = binding.ivOriginPuzzle
        // The adapter is attached only after cutting, so the tray stays empty until pieces exist.
        // A failed cut closes the activity.
        puzzleImageCuter.onCutSuccess = { cutPieces ->
            loadingDialog?.dismissAllowingStateLoss()
            binding.recyclerPiece.adapter = pieceAdapter
            pieceAdapter.pieces.clear()
            pieceAdapter.pieces.addAll(cutPieces)
            pieceAdapter.notifyDataSetChanged()
        }
        puzzleImageCuter.onCutFinished = PuzzleActivityInitPuzzleCuter2(this)
        puzzleImageCuter.onCutFailed = {
            loadingDialog?.dismissAllowingStateLoss()
            finish()
        }
    }

    override fun initView() {
        loadingDialog = LoadingDialog.getInstance(getString(R.string.loading)).also {
            AppHelpers.showAllowingStateLoss(it, this.supportFragmentManager, TAG)
        }
        // mPuzzleResult and imageUrl are read here and in initControlData, so initData must have
        // run before initView. Otherwise the lateinit access throws.
        initPuzzleCuter()
        // loadBitmap is queued with post, so it runs after initView returns and the image view is
        // attached, while the loading dialog is already up.
        binding.ivOriginPuzzle.post {
            puzzleImageCuter.loadBitmap()
        }
        control = PuzzleControl(this, g_2.I(this)).apply {
            source = this@PuzzleActivity.source
            val currentWallpaper = this@PuzzleActivity.wallpaper
            wallpaper = currentWallpaper
            // Inside apply, source already refers to the control's copy assigned just above.
            extras = if (currentWallpaper != null) g0_2.D(null, currentWallpaper, source) else Bundle()
            initPuzzleControl()
            initControlData()
        }
        val views = arrayOf<View>(
            binding.puzzleRootView, binding.ivStopPuzzle,
            binding.tvPuzzleGrade, binding.tvPuzzleHealth, binding.progressView,
            binding.sceneOrigin, binding.sceneHint, binding.sceneLiveBox,
            binding.adLayout, binding.ivPuzzleStore
        )
        // All views except the tray share one listener with mode 0. The tray gets mode 1, so drops
        // back on it can be told apart.
        val viewDragListener = PuzzleViewDragListener(dragListener, 0)
        views.forEach { view ->
            view.setOnDragListener(viewDragListener)
        }
        binding.recyclerPiece.setOnDragListener(PuzzleViewDragListener(dragListener, 1))
        puzzleViewModel.initPuzzleAd()
        puzzleViewModel.initObserves()
    }

    override fun initData() {
        g_2.a1(this, 0)
        source = intent.getStringExtra("source") ?: ""
        playMode = intent.getIntExtra("puzzle_play_mode", 1)
        wallpaper = intent.getParcelableExtra("wallpaper") as Wallpaper?
        imageUrl = wallpaper?.imageUrl.orEmpty()
        // Any null along wallpaper, lock or puzzle falls back to emptyPuzzleResult.
        mPuzzleResult = if (wallpaper == null || wallpaper?.lock == null || wallpaper?.lock?.puzzle == null) {
            emptyPuzzleResult()
        } else {
            wallpaper?.lock?.puzzle!!
        }
        // finish does not stop this method, so listeners and the show report below are still set
        // up for an unverified puzzle.
        if (!mPuzzleResult.isVerifyOk) {
            finish()
        }
        initViewListeners()
        // Both request keys go to one handler, which dispatches on the key.
        supportFragmentManager.setFragmentResultListener("puzzle_request_code",
            this, this::onFragmentResult)
        supportFragmentManager.setFragmentResultListener("request_store_code",
            this, this::onFragmentResult)
        val currentWallpaper = wallpaper
        val extras = if (currentWallpaper != null) g0_2.D(null, currentWallpaper, source) else Bundle.EMPTY
        AnalyticsLogger.logEvent("puzzle", "show", extras)
    }

    private fun onFragmentResult(requestKey: String, result: Bundle) {
        when(requestKey) {
            "puzzle_request_code" -> {
                // A missing flag defaults to true and offers the live ad. Declining records the
                // result and closes.
                val isSelected = result.getBoolean(PuzzleCompleteDialogFragment.KEY_UNLOCK_LIVE, true)
                if (isSelected) {
                    showLiveRewardAd(1)
                } else {
                    setPuzzleResult()
                    finish()
                }
            }
            "request_store_code" -> {
                updateStoreReward(0, true)
            }
        }
    }

    override fun onBackPressed() {
        // Only a completed puzzle sets a result on back. Quitting through the stop dialog leaves
        // without calling setPuzzleResult.
        if (control.isCompleted) {
            setPuzzleResult()
            super.onBackPressed()
        } else {
            val placement = source
            val wallpaper = this.wallpaper
            val reportParams = control.getReportParams()
            if (wallpaper != null) {
                g0_2.D(reportParams, wallpaper, placement)
            }
            AnalyticsLogger.logEvent("puzzle", "pause_click", reportParams)
            showStopDialog {
                super.onBackPressed()
            }
        }
    }

    /** The framework's back handling, for the stop dialog's quit action (PuzzleActivityOnBackPressed1). */
    fun callSuperOnBackPressed() {
        super.onBackPressed()
    }

    fun setPuzzleResult() {
        setResult(RESULT_OK, Intent().apply {
            // 1 means completed and 2 means not completed. The image url and play mode are echoed
            // back to the caller.
            putExtra("result_code", if (control.isCompleted) 1 else 2)
            putExtra("input_uri", imageUrl)
            putExtra("puzzle_play_mode", playMode)
        })
    }

    private fun showStopDialog(leftClick: () -> Unit) {
        val replayClick: () -> Unit = {

        }
        // The settings bundle and click handlers are class-level, so they are all assigned just
        // before each dialog is built. Values from an earlier dialog stay unless overwritten.
        val settingsBundle = GeneralAdDialogFragment.settings
        settingsBundle.putInt("generalHeight", R.dimen.puzzle_health_dialog_height)
        settingsBundle.putInt("bottomAdHeight", R.dimen.puzzle_bottom_ad_height)
        // This tells the dialog whether an ad is already in adLayout. Touches on its bottom area
        // are forwarded there by bottomAdListener.
        settingsBundle.putBoolean("hasExistBottomAd", hasBottomAd())
        settingsBundle.putCharSequence("content", getString(R.string.puzzle_stop_hint_text))
        settingsBundle.putInt("generalSrcId", R.drawable.ic_puzzle_time)
        settingsBundle.putCharSequence("negative", getString(R.string.quit))
        settingsBundle.putInt("negativeBgResId", R.drawable.bg_shape_corners_18_solid_d4d4d4)
        settingsBundle.putCharSequence("positive", getString(R.string.resume))
        settingsBundle.putBoolean("isShowAdState", false)
        GeneralAdDialogFragment.replayClick = replayClick
        GeneralAdDialogFragment.negativeClick = leftClick
        GeneralAdDialogFragment.positiveClick = { stopDialog?.dismissAllowingStateLoss() }
        GeneralAdDialogFragment.bottomAdTouchListener = bottomAdListener

        val fragment = GeneralAdDialogFragment()
        fragment.arguments = settingsBundle
        stopDialog = fragment
        AppHelpers.showAllowingStateLoss(fragment, this.supportFragmentManager, TAG)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val adLayout = binding.adLayout
        val ad = PuzzleNativeAd
        val activityLifecycle = lifecycle
        // All fields are assigned before the control is handed to the lifecycle and registered as
        // an ad listener.
        nativeAdControl.activity = this
        nativeAdControl.lifecycle = activityLifecycle
        nativeAdControl.parent = adLayout
        nativeAdControl.ad = ad
        activityLifecycle.addObserver(nativeAdControl)
        nativeAdControl.ad?.addListener(nativeAdControl.adListener)
    }

    override fun onResume() {
        onResumeBase()
        // Every resume requests all four reward ads, so the isReady checks in the show methods can
        // pass without an on-demand load.
        PuzzleRewardAd.load(this)
        LiveRewardAd.load(this)
        HintRewardAd.load(this)
        MoreRewardAd.load(this)
    }

    fun hideOriginPuzzle() {
        // The origin image is hidden only when it is currently shown.
        if (binding.ivOriginPuzzle.isShown) {
            ViewVisibility.setGone(binding.ivOriginPuzzle)
        }
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
