/*
 * Walks the subscribe flow through the real screens. buyFromDrawer opens the main screen, taps the
 * drawer's premium row and starts SubscribeActivity from the intent the main screen started. It
 * then waits for priced plans, records a purchase in BillingStandIn for the selected plan only
 * when asked, and presses subscribe. The two tests read the toast, the screen's groups and
 * SubscriptionStateHelper's flag. forgetPurchases clears after each test the state BillingStandIn
 * and SubscriptionStateHelper keep.
 */
package com.valvobex.wallpaper.ui.subscribe

import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingStandIn
import com.valvobex.wallpaper.AppDriver.findText
import com.valvobex.wallpaper.AppDriver.mainScreen
import com.valvobex.wallpaper.AppDriver.nextStarted
import com.valvobex.wallpaper.AppDriver.waitFor
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The subscribe screen, opened from the drawer; the billing stand-in starts unpaid. */
@RunWith(RobolectricTestRunner::class)
class SubscribeTest {
    @get:Rule
    val server = StandInServer()

    @After
    fun forgetPurchases() {
        BillingStandIn.reset()
        // Cancels any refresh still running and drops the cached flag, so the next test starts
        // with the flag unknown.
        SubscriptionStateHelper.subscriptionJob?.cancel()
        SubscriptionStateHelper.removeAdsCache = null
    }

    private fun clickRow(root: View, text: String) {
        var row = findText(root, text)!!
        // Climbs from the matched text to its nearest clickable ancestor. If none is clickable,
        // the walk reaches the view root, whose parent is not a View, and the cast throws.
        while (!row.isClickable) row = row.parent as View
        row.performClick()
    }

    /**
     * Opens the subscribe screen from the drawer and buys the first plan shown, [paid] or not in the Play sheet.
     * The stand-in's subs_config offers the weekly, monthly and yearly plans (the ad-removal plan is configured, not active).
     */
    private fun buyFromDrawer(paid: Boolean): SubscribeActivity {
        val main = mainScreen()
        clickRow(main.get().window.decorView, main.get().getString(R.string.subscribe_premium))
        val intent = nextStarted(main)!!
        assertEquals(SubscribeActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(SubscribeActivity::class.java, intent).setup()
        val screen = controller.get()

        // Polls until every plan shows a price, meaning the product details have arrived. toList
        // copies the list so later adapter changes cannot alter the checks.
        val plans = waitFor { screen.adapter.items.takeIf { list -> list.isNotEmpty() && list.all { !it.price.isNullOrEmpty() } }?.toList() }!!
        assertEquals(listOf("app_full_sub_weekly", "app_full_sub_monthly", "app_full_sub_yearly"), plans.map { it.sku })
        assertEquals(List(3) { BillingStandIn.DEFAULT_PRICE }, plans.map { it.price })
        val price = waitFor {
            // ifEmpty keeps waitFor polling while the first row is bound but its price text is
            // still empty.
            screen.getBinding().subsRV.findViewById<TextView>(R.id.subs_item_price)?.text?.toString()?.ifEmpty { null }
        }
        assertEquals(BillingStandIn.DEFAULT_PRICE, price)
        // With paid false nothing is recorded, and buying the same plan ends in the failure toast.
        if (paid) BillingStandIn.recordPurchase(screen.adapter.selected!!.sku, BillingClient.ProductType.SUBS)
        screen.getBinding().subscribeButton.performClick()
        // Play's purchase sheet covers the screen while the user decides.
        controller.pause()
        waitFor(30) { ShadowToast.getLatestToast() }
        controller.resume()
        return screen
    }

    @Test
    fun withoutAPurchaseTheBuyFailsAndAdsStayOn() {
        val screen = buyFromDrawer(paid = false)

        assertEquals(screen.getString(R.string.msg_5), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, screen.getBinding().ctaGroup.visibility)
        assertFalse(SubscriptionStateHelper.isRemoveAdsSubscribed())
    }

    @Test
    fun aPaidPurchaseTurnsTheFlagOnAndTheGatesFollow() {
        val screen = buyFromDrawer(paid = true)

        assertEquals(screen.getString(R.string.sub_success), ShadowToast.getTextOfLatestToast())
        // takeIf turns a group that is not yet visible into null, which keeps waitFor polling.
        assertEquals(View.VISIBLE, waitFor { screen.getBinding().resultGroup.visibility.takeIf { it == View.VISIBLE } })
        // The ?: false makes a timed-out wait fail the assertion rather than throw.
        assertTrue(waitFor { SubscriptionStateHelper.isRemoveAdsSubscribed().takeIf { it } } ?: false)

        // The drawer of a new main screen no longer offers coins.
        val main = mainScreen().get()
        assertNull(findText(main.window.decorView, main.getString(R.string.get_coins)))
    }
}
