/*
 * Callback object for the continuous check-in dialog, where kind selects between showing the
 * reward ad, dismissing, and the coin animation. Kinds 0 to 2 cast their argument to Unit, and the
 * animation kind casts it to an Int adapter position. A wrong argument type throws a
 * ClassCastException, and invoke returns Unit in every case.
 */
package com.valvobex.wallpaper.ui.coins

import com.bumptech.glide.d_2
import com.valvobex.wallpaper.misc.ad.AdPlacement
import app.coins.ui.TaskViewHolder

// Kind guide:
//  0 -> showIfConnected on the continuous coins reward ad
//  1 -> closes the dialog
//  2 -> showIfLoaded on the continuous coins reward ad
//  else -> flies coin images from the task at the given position to the coin icon
class ContinuousCheckInLambda(val fragment: ContinuousCheckInDialogFragment, val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> { p1 as Unit
                AdPlacement.CONTINUOUS_COINS_REWARD.showIfConnected(fragment.requireActivity())
            }
            1 -> { p1 as Unit
                fragment.dismissAllowingStateLoss()
            }
            2 -> { p1 as Unit
                // Same placement and call as kind 0, with an extra true argument.
                AdPlacement.CONTINUOUS_COINS_REWARD.showIfConnected(fragment.requireActivity(), true)
            }
            else -> { val position = p1 as Int
                // Nothing animates when the position has no laid-out view holder or the holder is
                // not a TaskViewHolder.
                val vh = fragment.binding.recyclerView.findViewHolderForAdapterPosition(position)
                if(vh is TaskViewHolder){
                    val vTask = vh.animatingView
                    val location = IntArray(2)
                    vTask.getLocationOnScreen(location)
                    // Both the start and the target points are moved from the top-left corner to
                    // the view centre.
                    location[0] += vTask.width/2
                    location[1] += vTask.height/2
                    val vTarget = fragment.binding.coinIV
                    val targetLocation = IntArray(2)
                    vTarget.getLocationOnScreen(targetLocation)
                    targetLocation[0] += vTarget.width/2
                    targetLocation[1] += vTarget.height/2
                    // The five calls pass offsets -width, -width/2, 0, width/2 and width. With a
                    // 100px task view, these are -100, -50, 0, 50 and 100. Only the last call
                    // carries a DialogAnimationStarter.
                    val delta = vTask.width
                    d_2.W(fragment.binding.animIV, location, targetLocation, -delta, -delta, null, 480)
                    d_2.W(fragment.binding.anim2IV, location, targetLocation, -delta/2, -delta/2, null, 480)
                    d_2.W(fragment.binding.anim3IV, location, targetLocation, 0, 0, null, 504)
                    d_2.W(fragment.binding.anim4IV, location, targetLocation, delta/2, delta/2, null, 480)
                    d_2.W(fragment.binding.anim5IV, location, targetLocation, delta, delta, DialogAnimationStarter(fragment, 1), 224)
                }
            }
        }
        return Unit
    }
}
