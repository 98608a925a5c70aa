package com.valvobex.wallpaper.ui.subscribe

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import databinding.ActivitySubscribeBinding
import androidx.core.os.bundleOf
import wallpaper.util.WallpaperUtils

/**
 * The subscribe screen, opened with the extra "source" (navi, detail, theme). Shows the
 * configured plans with their Play prices and buys the selected one through Play Billing. Whether
 * the user is subscribed comes only from the purchases billing recorded.
 */
class SubscribeActivity : AppCompatActivity() {

    private lateinit var subscribeBinding: ActivitySubscribeBinding

    fun getBinding(): ActivitySubscribeBinding = subscribeBinding

    val adapter = SubscriptionAdapter()

    val viewModel by viewModels<SubscriptionViewModel>(
        factoryProducer = { WallpaperUtils.createActivityViewModelFactory(this) as ViewModelProvider.Factory }
    )

    var source = "unknown"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeBinding = ActivitySubscribeBinding.inflate(layoutInflater)
        setContentView(subscribeBinding.root)
        source = intent.getStringExtra("source") ?: "unknown"
        AnalyticsLogger.logEvent("subs_page", "show", bundleOf("source" to source))

        subscribeBinding.toolbar.setNavigationOnClickListener { finish() }
        subscribeBinding.subsRV.layoutManager = LinearLayoutManager(this)
        subscribeBinding.subsRV.adapter = adapter
        subscribeBinding.subscribeButton.setOnClickListener {
            val plan = adapter.selected ?: return@setOnClickListener
            viewModel.buy(this, source, plan.sku)
        }

        val updateList = SubscribeUiUpdater(this, SubscribeUiUpdater.TYPE_UPDATE_SUBSCRIPTIONS)
        val updateStatus = SubscribeUiUpdater(this, SubscribeUiUpdater.TYPE_UPDATE_SUBSCRIBED_CONTENT_STATUS)
        val showMessage = SubscribeUiUpdater(this, -1)
        viewModel.subsList.observe(this, Observer { updateList(it) })
        viewModel.subscribed.observe(this, Observer { updateStatus(it) })
        viewModel.buyState.observe(this, Observer { event ->
            event.getContentIfNotHandled()?.let { showMessage(it) }
        })
    }

    override fun onResume() {
        super.onResume()
        // A purchase made or expired elsewhere shows once billing has recorded it.
        SubscriptionStateHelper.refreshSubscribeState()
    }
}
