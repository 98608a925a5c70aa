package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ads.AdRegistry
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.coins.CoinsCenterViewModel

/**
 * A one-tap coins row of the coins center (item_coins_task_row): kind 0 "watch a video" (rewarded
 * slot ad_coins_reward), kind 1 daily check-in (rewarded slot daily_coins_reward). The action is
 * enabled while the slot has an ad ready (the daily check-in once a day); the coins are saved when
 * the ad rewards.
 */
class WatchAdBinding(
    root: View,
    @JvmField val kind: Int,
    @JvmField val titleTV: TextView,
    @JvmField val coinsTV: TextView,
    @JvmField val actionTV: TextView,
) : CoinsRowBinding(root, 2) {

    init {
        actionTV.setText(if (kind == 0) R.string.coins_center_watch else R.string.coins_center_check_in)
        actionTV.setOnClickListener { view ->
            val activity = activityOf(view) ?: return@setOnClickListener
            AdRegistry.show(activity, if (kind == 0) "ad_coins_reward" else "daily_coins_reward")
        }
        setRootTag(root)
        invalidateAll()
    }

    override fun bind(flags: Long, viewModel: CoinsCenterViewModel?) {
        if (flags and 3L != 0L) {
            val available = if (kind == 0) viewModel?.adCoinsAvailableData else viewModel?.dailyCheckInAvailableData
            updateLiveDataRegistration(0, available)
            // The daily check-in stays closed for the rest of a day it was done on.
            val checkedIn = if (kind == 1) viewModel?.dailyCheckInTime else null
            updateLiveDataRegistration(1, checkedIn)
            actionTV.isEnabled = available?.value == true && checkedIn?.value != true
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean, kind: Int): WatchAdBinding {
            val view = inflater.inflate(R.layout.item_coins_task_row, parent, false)
            if (attachToParent) parent?.addView(view)
            return WatchAdBinding(
                view,
                kind,
                view.findViewById(R.id.coins_row_title),
                view.findViewById(R.id.coins_row_coins),
                view.findViewById(R.id.coins_row_action),
            )
        }
    }
}
