package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.AdRegistry
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.coins.CoinsCenterViewModel

/**
 * The 7-day check-in row of the coins center (item_coins_continuous): its title, the day list and
 * the check-in action (rewarded slot continuous_coins_reward), enabled while an ad is ready and the
 * day is not checked in yet.
 */
class ContinuousCheckInBinding(
    root: View,
    @JvmField val titleTV: TextView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val actionTV: TextView,
) : CoinsRowBinding(root, 2) {

    init {
        recyclerView.layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
        actionTV.setOnClickListener { view ->
            val activity = activityOf(view) ?: return@setOnClickListener
            AdRegistry.show(activity, "continuous_coins_reward")
        }
        setRootTag(root)
        invalidateAll()
    }

    override fun bind(flags: Long, viewModel: CoinsCenterViewModel?) {
        if (flags and 3L != 0L) {
            val available = viewModel?.continuousCheckInAvailableData
            updateLiveDataRegistration(0, available)
            // Closed for the rest of a day already checked in.
            val checkedIn = viewModel?.continuousCheckInTime
            updateLiveDataRegistration(1, checkedIn)
            actionTV.isEnabled = available?.value == true && checkedIn?.value != true
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContinuousCheckInBinding {
            val view = inflater.inflate(R.layout.item_coins_continuous, parent, false)
            if (attachToParent) parent?.addView(view)
            return ContinuousCheckInBinding(
                view,
                view.findViewById(R.id.coins_continuous_title),
                view.findViewById(R.id.coins_continuous_days),
                view.findViewById(R.id.coins_continuous_action),
            )
        }
    }
}
