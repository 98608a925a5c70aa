/*
 * One-argument function whose kind picks its behaviour. The view model's tasksTrigger switchMap
 * calls kind 0 with a Boolean, and kind 0 in turn switchMaps the repository's task Results through
 * a kind 1 instance, so the trigger ends as LiveData of a task list.
 */
package com.valvobex.wallpaper.ui.coins

import android.animation.ValueAnimator
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.data.model.Result
import com.valvobex.wallpaper.misc.util.ViewAnimatorListener
import kotlinx.coroutines.launch

// Kind guide:
//  0 -> loads the coin acquisition tasks of a ContinuousCheckInViewModel
//  1 -> turns a task Result into LiveData holding its list (empty when not a success)
//  else -> plays the claimed coins animation of NewUserRewardDialogFragment and sets its fragment result
@Suppress("UNCHECKED_CAST")
class CoinsViewModelLambda(val target: Any, val kind: Int) : Function1<Any?,Any?> {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val viewModel = target as ContinuousCheckInViewModel
            // A true trigger also starts a repository refresh in viewModelScope; false only
            // observes the repository.
            if(p1 as Boolean){
                viewModel.viewModelScope.launch { viewModel.repository.refreshCoinAcquisitionTasks() }
            }
            // distinctUntilChanged stops equal Results from emitting again, so only a changed
            // Result builds a new list LiveData through kind 1.
            viewModel.repository.observeCoinAcquisitionTasks().distinctUntilChanged()
                .switchMap(CoinsViewModelLambda(viewModel, 1) as (Any?) -> LiveData<Any?>)
        }
        1 -> {
            val result = p1 as Result<*>
            val liveData = MutableLiveData<Any?>()
            // Any Result that is not a Success gives an empty list, so observers never get null.
            if(result is Result.Success){
                liveData.value = result.data as List<*>
            }else{
                liveData.value = emptyList<Any?>()
            }
            liveData
        }
        else -> {
            p1 as Unit
            val fragment = target as NewUserRewardDialogFragment
            fragment.binding.fakeCoinsEntryLayout.visibility = View.VISIBLE
            val oldCoins = fragment.viewModel.coinsBalance.value?:0
            // Counts from the balance minus the claimed amount up to the current balance: a
            // balance of 500 and claimedValue 100 runs 400 to 500. claimedValue must be set, or
            // the !! throws.
            val va = ValueAnimator.ofInt(oldCoins.minus(fragment.claimedValue!!), oldCoins)
            va.addUpdateListener(CoinsAnimatorListener(fragment, 2))
            va.addListener(ViewAnimatorListener(fragment, 2))
            va.start()

            // The parent gets the claimed value under this key as soon as the animation starts,
            // not when it ends.
            fragment.parentFragmentManager.setFragmentResult("new_user_reward_claimed",
                bundleOf("value_claimed" to fragment.claimedValue))
            Unit
        }
    }
}
