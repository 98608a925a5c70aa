/*
 * Checks that SubscriptionStateHelper's remove-ads flag comes only from the purchase states it is
 * given. refreshWith injects one flow per product, runs a refresh and waits for its job. It then
 * drops the cached flag, so isRemoveAdsSubscribed works the flag out from what the refresh stored.
 */
package com.valvobex.wallpaper.ui.subscribe

import android.content.Context
import app.utils.SPUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SubscriptionStateHelperTest {

    @Before
    fun setUp() {
        SPUtils.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE)
        SPUtils.editor = SPUtils.prefs.edit()
        SubscriptionStateHelper.removeAdsCache = null
    }

    @After
    fun tearDown() {
        SubscriptionStateHelper.subscriptionJob?.cancel()
        SubscriptionStateHelper.purchaseStates = null
        SubscriptionStateHelper.removeAdsCache = null
    }

    private fun refreshWith(vararg purchased: Boolean): Boolean {
        SubscriptionStateHelper.purchaseStates = { purchased.map { flowOf(it) } }
        SubscriptionStateHelper.refreshSubscribeState()
        // Polls every 10 ms and gives up with a TimeoutCancellationException after 5 s. A null job
        // ends the loop at once, because null == false is false.
        runBlocking { withTimeout(5_000) { while (SubscriptionStateHelper.subscriptionJob?.isCompleted == false) delay(10) } }
        SubscriptionStateHelper.removeAdsCache = null
        return SubscriptionStateHelper.isRemoveAdsSubscribed()
    }

    @Test
    fun flagFollowsOnlyWhatBillingRecorded() {
        assertFalse(SubscriptionStateHelper.isRemoveAdsSubscribed())
        SubscriptionStateHelper.refreshSubscribeState()
        assertFalse(SubscriptionStateHelper.isRemoveAdsSubscribed())

        assertFalse(refreshWith(false, false))
        // One true flow out of two is enough to turn the flag on and store it under
        // KEY_SUBS_REMOVE_ADS. The next all-false refresh turns it off again.
        assertTrue(refreshWith(false, true))
        assertEquals(true, SPUtils.prefs.getBoolean(SubscriptionStateHelper.KEY_SUBS_REMOVE_ADS, false))
        assertFalse(refreshWith(false, false))
    }
}
