/*
 * Holds the views of the new-user reward dialog as typed fields. inflate creates the layout and
 * hands it to bind, which looks up every child and passes them to the public constructor. Code
 * that already holds the dialog's views can also build the binding directly, without any lookups.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R

/**
 * Views of dialog_new_user_reward: the reward, the claim button, and the balance entry (hidden
 * until the claim) whose [firstText] counts up to the new balance.
 */
class NewUserRewardDialogBinding(
    @JvmField val rootLayout: FrameLayout,
    @JvmField val rewardText: TextView,
    @JvmField val claimButton: TextView,
    @JvmField val fakeCoinsEntryLayout: LinearLayout,
    @JvmField val firstText: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NewUserRewardDialogBinding {
            val view = inflater.inflate(R.layout.dialog_new_user_reward, parent, false)
            // With attachToParent true and a null parent, the view is simply left unattached.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * findViewById checks the view itself and searches its whole subtree, not only its direct
         * children.
         */
        private fun <T : View> require(view: View, id: Int): T =
            view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        @JvmStatic
        fun bind(view: View): NewUserRewardDialogBinding = NewUserRewardDialogBinding(
            view as FrameLayout,
            require(view, R.id.new_user_reward_value),
            require(view, R.id.new_user_claim),
            require(view, R.id.new_user_coins_entry),
            require(view, R.id.new_user_balance),
        )
    }
}
