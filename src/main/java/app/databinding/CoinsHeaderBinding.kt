/*
 * Keeps the coins header's balance TextView in step with the view model's balance LiveData. The
 * constructor marks every dirty bit so the first pass binds. After that, a change to the observed
 * LiveData sets bit 1 and the next pass rewrites the text.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.coins.CoinsCenterViewModel

/** The balance header of the coins center (item_coins_header): the balance as it counts up. */
class CoinsHeaderBinding(root: View, @JvmField val balanceTV: TextView) : CoinsRowBinding(root, 1) {

    init {
        setRootTag(root)
        invalidateAll()
    }

    override fun bind(flags: Long, viewModel: CoinsCenterViewModel?) {
        if (flags and 1L != 0L) {
            val balance = viewModel?.balanceTextData
            // Slot 0 matches the 1L mask above, so changes to this LiveData re-enter this branch
            // on the next pass.
            updateLiveDataRegistration(0, balance)
            balanceTV.text = balance?.value
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CoinsHeaderBinding {
            val view = inflater.inflate(R.layout.item_coins_header, parent, false)
            if (attachToParent) parent?.addView(view)
            return CoinsHeaderBinding(view, view.findViewById(R.id.coins_header_balance))
        }
    }
}
