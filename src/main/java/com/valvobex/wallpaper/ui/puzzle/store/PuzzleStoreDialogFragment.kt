/*
 * Builds the store dialog's offer list and carries out purchases. When the view is created, it
 * observes the coin and prop balances, the ad reward event and the loading type. It then fetches
 * the store config in the view's lifecycle scope and renders one row per offer. Coin offers go
 * straight to PuzzleViewModel.buyProp. Ad offers mark their item as loading and ask
 * PuzzleStoreViewModel for the ad; the reward comes back through storeRewardEvent, which clears
 * the loading marks and redraws the rows.
 */
package com.valvobex.wallpaper.ui.puzzle.store

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.AppHelpers
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R
import com.valvobex.wallpaper.data.model.puzzle.PuzzleStore
import com.valvobex.wallpaper.data.model.puzzle.StoreItem
import com.valvobex.wallpaper.ui.puzzle.PuzzleStoreViewModel
import com.valvobex.wallpaper.ui.puzzle.PuzzleViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import wallpaper.util.WallpaperUtils

/**
 * The puzzle's props store: the coin and prop balance, and the offers of the remote
 * `puzzle_config` store (hint offers and life offers). An offer of [StoreItem.type] [TYPE_COINS]
 * is bought with [StoreItem.price] coins; [TYPE_AD] is granted by a rewarded ad that the puzzle
 * screen shows (scene 5) on request through [PuzzleStoreViewModel]. After a purchase the dialog
 * answers on "request_store_code" so the screen refreshes.
 */
class PuzzleStoreDialogFragment : DialogFragment() {

    /**
     * Scoped to the activity, so a purchase here changes the same coins and props that the puzzle
     * screen reads.
     */
    private val puzzleViewModel: PuzzleViewModel by activityViewModels {
        WallpaperUtils.createActivityViewModelFactory(requireActivity())
    }
    private val storeViewModel: PuzzleStoreViewModel by activityViewModels()

    /**
     * Null until the config loads, and it stays null if the load fails; showOffers then shows the
     * empty row.
     */
    private var store: PuzzleStore? = null
    private var balanceView: TextView? = null
    private var itemsView: LinearLayout? = null
    private var loadingView: ProgressBar? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_puzzle_store, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        balanceView = view.findViewById(R.id.tv_store_balance)
        itemsView = view.findViewById(R.id.ll_store_items)
        loadingView = view.findViewById(R.id.pb_store_loading)
        view.findViewById<View>(R.id.tv_store_close).setOnClickListener { dismissAllowingStateLoss() }
        puzzleViewModel.coins.observe(viewLifecycleOwner) { updateBalance() }
        puzzleViewModel.propsState.observe(viewLifecycleOwner) { updateBalance() }
        // The event is consumed only once. Its state carries the new balances, so the text is set
        // from it rather than through updateBalance.
        storeViewModel.storeRewardEvent.observe(viewLifecycleOwner) { event ->
            val state = event.getContentIfNotHandled() ?: return@observe
            balanceView?.text = getString(R.string.puzzle_store_balance, state.coins, state.pieces)
            // Clearing every item's loading mark lets the rows be tapped again after a rewarded
            // ad.
            store?.clearAllLoading()
            storeViewModel.reset()
            showOffers()
        }
        storeViewModel.loadingType.observe(viewLifecycleOwner) { type ->
            loadingView?.visibility = if (type != 0) View.VISIBLE else View.GONE
        }
        updateBalance()
        // Stays visible until the config request ends, whether it succeeds or fails.
        loadingView?.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            store = try {
                puzzleViewModel.coinStore.getPuzzleConfig().store
            } catch (e: CancellationException) {
                // Rethrown so that closing the view stops the coroutine, instead of the cancel
                // being treated as a failed load.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            loadingView?.visibility = View.GONE
            showOffers()
        }
    }

    override fun onStart() {
        super.onStart()
        val width = (Resources.getSystem().displayMetrics.widthPixels * 0.85).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun updateBalance() {
        if (!isAdded) return
        balanceView?.text = getString(R.string.puzzle_store_balance, puzzleViewModel.coinsNum, puzzleViewModel.pieceNum)
    }

    /** One row per offer: hint offers first, then life offers. */
    private fun showOffers() {
        // Does nothing before onViewCreated has found the list view.
        val container = itemsView ?: return
        // Rows are rebuilt from scratch on each call, so repeated calls do not duplicate offers.
        container.removeAllViews()
        val current = store
        val offers = mutableListOf<Pair<Int, StoreItem>>()
        current?.hint?.forEach { offers.add(PROP_HINT to it) }
        current?.life?.forEach { offers.add(PROP_LIFE to it) }
        if (offers.isEmpty()) {
            // With no offers, a single row whose click does nothing says the store is empty.
            container.addView(offerRow(getString(R.string.puzzle_store_empty)) {})
            return
        }
        offers.forEach { (prop, item) ->
            val text = when {
                item.type == TYPE_AD && prop == PROP_HINT -> getString(R.string.puzzle_store_hint_ad, item.amount)
                item.type == TYPE_AD -> getString(R.string.puzzle_store_life_ad, item.amount)
                prop == PROP_HINT -> getString(R.string.puzzle_store_hint_coins, item.amount, item.price)
                else -> getString(R.string.puzzle_store_life_coins, item.amount, item.price)
            }
            container.addView(offerRow(text) { onOfferClick(prop, item) })
        }
    }

    private fun offerRow(text: String, onClick: () -> Unit): TextView =
        TextView(requireContext()).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(Color.rgb(33, 33, 33))
            textSize = 15f
            // 12 dp converted to pixels: on a density-3 screen the padding is 36 px.
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            setOnClickListener { onClick() }
        }

    private fun onOfferClick(prop: Int, item: StoreItem) {
        // An ad offer that is still pending ignores taps until the reward event clears its mark.
        if (item.loading) return
        if (item.type == TYPE_AD) {
            item.loading = true
            if (prop == PROP_HINT) storeViewModel.requestHintAd() else storeViewModel.requestLiveAd()
            return
        }
        // buyProp returns false without spending when the price exceeds the balance. PROP_HINT 1
        // and PROP_LIFE 2 match buyProp's hint and life types.
        if (puzzleViewModel.buyProp(prop, item.amount, item.price)) {
            // Sent only after a successful purchase, carrying the prop and the amount bought.
            setFragmentResult(REQUEST_KEY, Bundle().apply {
                putInt("prop", prop)
                putInt("amount", item.amount)
            })
            storeViewModel.refresh()
            updateBalance()
        } else {
            // Reached only when the coins are short; nothing has been spent or added.
            AppHelpers.toast(requireContext(), R.string.puzzle_store_not_enough_coins)
        }
    }

    companion object {
        const val REQUEST_KEY = "request_store_code"
        const val PROP_HINT = 1
        const val PROP_LIFE = 2
        const val TYPE_COINS = 1
        const val TYPE_AD = 2
    }
}
