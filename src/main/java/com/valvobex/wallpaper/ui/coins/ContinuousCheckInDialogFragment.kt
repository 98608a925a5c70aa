package com.valvobex.wallpaper.ui.coins

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.coins.ui.TaskAdapter
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.coin.Task
import databinding.ContinuousCheckInDialogBinding

/**
 * The 7-day check-in dialog: the seven days with their coins, the days already checked
 * in, and the check-in button. With the rewarded ad enabled the check-in runs through it (coins
 * saved on reward), otherwise at once; the coins then fly from the day to the balance, which
 * counts up, and the dialog fades out.
 */
class ContinuousCheckInDialogFragment : DialogFragment() {

    companion object {
        /** True while the dialog shows, false once it is gone; the main screen re-checks its coins guide then. */
        @JvmField
        val checkInEvent = MutableLiveData<ValueHolder<Boolean>>()
    }

    private var _binding: ContinuousCheckInDialogBinding? = null

    /** Valid between onCreateView and onDestroyView. */
    val binding: ContinuousCheckInDialogBinding
        get() = _binding!!

    val viewModel: ContinuousCheckInViewModel by viewModels(
        factoryProducer = { DialogAnimationStarter(this, 0)() as ViewModelProvider.Factory }
    )

    val adapter = TaskAdapter(0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ContinuousCheckInDialogBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
        binding.closeIV.setOnClickListener { dismissAllowingStateLoss() }
        binding.checkInTV.setOnClickListener { viewModel.claimTask(it.context) }
        val showAd = ContinuousCheckInLambda(this, 0)
        val flyCoins = ContinuousCheckInLambda(this, 3)
        val owner = viewLifecycleOwner
        viewModel.coinsBalance.observe(owner, Observer { binding.coinsTV.text = "${it ?: 0}" })
        viewModel.tasks.observe(owner, Observer { task ->
            adapter.items.clear()
            (task as Task?)?.subTasks?.let { adapter.items.addAll(it) }
            adapter.notifyDataSetChanged()
        })
        viewModel.continuousCheckInDays.observe(owner, Observer { days ->
            adapter.completedCount = days ?: 0
            adapter.notifyDataSetChanged()
        })
        // Open while the ad is ready (or no ad is needed), and not again on a day already checked in.
        val checkInOpen = Observer<Any?> {
            binding.checkInTV.isEnabled = (!viewModel.adsEnabled || viewModel.claimState.value == true) &&
                viewModel.checkInTimeLabel.value != true
        }
        viewModel.claimState.observe(owner, checkInOpen)
        viewModel.checkInTimeLabel.observe(owner, checkInOpen)
        // The check-in goes through the rewarded ad; the coins are saved when it rewards.
        viewModel.coinsEvent.observe(owner, Observer { it.getContentIfNotHandled()?.let { showAd(Unit) } })
        // Checked in: the coins fly from that day to the balance.
        viewModel.checkInEvent.observe(owner, Observer { event ->
            val day = event.getContentIfNotHandled() ?: return@Observer
            flyCoins(day)
        })
        viewModel.mutableErrorEvent.observe(owner, Observer { event ->
            event.getContentIfNotHandled() ?: return@Observer
            Toast.makeText(requireContext(), com.valvobex.wallpaper.R.string.diy_networkfailed, Toast.LENGTH_SHORT).show()
        })
        viewModel.refreshAdAvailability()
    }

    override fun onStart() {
        super.onStart()
        checkInEvent.value = ValueHolder(true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        checkInEvent.value = ValueHolder(false)
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
