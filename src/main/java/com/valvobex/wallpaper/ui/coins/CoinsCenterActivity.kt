package com.valvobex.wallpaper.ui.coins

import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import ads.AdRegistry
import app.base.BaseActivity
import app.coins.ui.CoinsCenterAdapter
import app.util.TransientStore
import app.databinding.ToolbarListBinding
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.coin.Task

/**
 * The coins center: the balance header, the earn-coins task rows and one native ad.
 * Opened through Navigation.openCoinsCenter, which leaves "source", "extraBundle" and
 * "boolean_data" in the TransientStore.
 */
class CoinsCenterActivity : BaseActivity<ToolbarListBinding>() {

    companion object {
        /** Request code under which other screens start the coins center for a result. */
        const val requestCode = 0x1c01

        /**
         * When the coins center was last opened (0 = never in this process). The coins entry guide
         * on the main screen stays hidden for 8 hours after it.
         */
        @JvmStatic
        var currentMillis = 0L
    }

    val viewModel by viewModels<CoinsCenterViewModel>(
        factoryProducer = { CoinsLambda(this, 0).invoke() as ViewModelProvider.Factory }
    )

    /** Set once the native ad has been put into the list, so it is inserted at most once. */
    var coinsLoaded = false

    lateinit var adapter: CoinsCenterAdapter

    override fun inflateBinding(): ToolbarListBinding =
        ToolbarListBinding(layoutInflater.inflate(R.layout.activity_coins_center, null, false))

    override fun initView() {
        currentMillis = System.currentTimeMillis()
        viewModel.reportSource = TransientStore.getString("source", "unknown")
        viewModel.reportExtras = TransientStore.getCached("extraBundle", true) as Bundle?
        TransientStore.removeKeys("boolean_data")
        binding.toolbar.setNavigationOnClickListener(CoinsClickListener(this, 0))
        adapter = CoinsCenterAdapter(this, viewModel)
        // The binding shows the balance and submits the rows (viewModel.dialogState) to the adapter.
        binding.viewModel = viewModel
        binding.setLifecycleOwner(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // The rewarded slots of the tasks are filled for this screen; each row waits for its ad.
        for (oid in arrayOf("ad_coins_reward", "daily_coins_reward", "continuous_coins_reward", "more_ad_coins_reward")) {
            AdRegistry.slot(oid)?.load(this)
        }
        // CoinMoreReportDialog answers -1 when the user accepts one more rewarded ad, else 0.
        supportFragmentManager.setFragmentResultListener("requestCode", this) { _, result ->
            if (result.getInt("resultCode") == -1) {
                AdRegistry.show(this, "more_ad_coins_reward")
            } else if (viewModel.pendingCoins > 0) {
                // Declined: the coins of the chain so far count up into the shown balance.
                viewModel.startBalanceAnimation(viewModel.pendingCoins)
                viewModel.pendingCoins = 0
            }
        }
    }

    override fun initObserves() {
        // The 7-day row pays the reward of the streak's day: subtask n after n days in a row, or
        // the day just checked in once today's check-in is done.
        val continuousReward = Observer<Any?> {
            val days = viewModel.continuousCheckInDaysSource.value ?: 0
            val done = viewModel.continuousCheckInTime.value == true
            val day = viewModel.taskListData.value?.firstOrNull { it.type == Task.TASK_CONTINUOUS_CHECK_IN }
                ?.subTasks?.getOrNull(if (done) days - 1 else days)
            viewModel.continuousCheckInDays.value = day?.value ?: 0
        }
        viewModel.taskListData.observe(this, continuousReward)
        viewModel.continuousCheckInDaysSource.observe(this, continuousReward)
        viewModel.continuousCheckInTime.observe(this, continuousReward)
        viewModel.toastMessageData.observe(this, Observer { message ->
            if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        })
        viewModel.moreAdRewardEventData.observe(this, Observer { event ->
            if (supportFragmentManager.isStateSaved) {
                // The dialog is shown once the screen is resumed again.
                lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onResume(owner: LifecycleOwner) {
                        owner.lifecycle.removeObserver(this)
                        val pending = event.getContentIfNotHandled() ?: return
                        val dialog = CoinMoreReportDialog()
                        dialog.arguments = bundleOf("arguments_args" to pending)
                        dialog.show(supportFragmentManager, "CoinMoreReportDialog")
                    }
                })
                return@Observer
            }
            val args = event.getContentIfNotHandled() ?: return@Observer
            val dialog = CoinMoreReportDialog()
            dialog.arguments = bundleOf("arguments_args" to args)
            dialog.show(supportFragmentManager, "CoinMoreReportDialog")
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel.updateAdCoinsAvailable()
        viewModel.updateDailyCheckInAvailable()
        viewModel.updateContinuousCheckInAvailable()
    }
}
