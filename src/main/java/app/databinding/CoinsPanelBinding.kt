/*
 * Binds a coins panel to the view model's adCoinsAvailable LiveData, showing either the tappable
 * title text or frameContainer. A tap on the title turns into a rewarded ad and a click report, or
 * into a rewards event when offline. onFieldChange marks bit 0x1 when the value changes.
 * executeBindings takes and clears the bits under the lock and applies visibility, and bit 0x4
 * marks a full bind that also attaches the click listener.
 */
package app.databinding

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.databinding.ViewDataBinding
import callback.ClickHandler
import callback.ClickListener
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents

class CoinsPanelBinding private constructor(
  view: View,
  bindings: Array<Any?>,
) : CoinBaseBinding(view, bindings[0] as FrameLayout, bindings[1] as TextView, bindings[4] as TextView), ClickHandler {

  constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 5, null, sViewsWithIds))

  var dirtyFlags: Long = -1L
  val frameContainer: FrameLayout
  val clickCallback: ClickListener

  /**
   * Does nothing until a view model is set. A missing network, or any exception from the
   * connectivity query, counts as offline.
   */
  override fun onClick(sourceId: Int, view: View?) {
    val coinsViewModel = coinsViewModel
    if (coinsViewModel != null && view != null) {
      val context = view.context
      val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      var networkInfo: NetworkInfo? = null
      try {
        networkInfo = connectivityManager.activeNetworkInfo
      } catch (e: Exception) {
        // treated as no network
      }
      if (networkInfo != null && networkInfo.isConnected) {
        if (context is ComponentActivity) {
          // The ad needs a ComponentActivity context. The report is sent on every connected tap,
          // with a null balance sent as 0.
          AdPlacement.AD_COINS_REWARD.showIfConnected(context, true)
        }
        val reportSource = coinsViewModel.reportSource
        val coinsBalance = coinsViewModel.coinsBalance.value as Int?
        ReportEvents.reportCoinTaskClick(
          reportSource,
          100,
          coinsBalance ?: 0,
          coinsViewModel.reportExtras
        )
      } else {
        // Offline taps post this event instead of showing an ad or sending a report.
        coinsViewModel.rewardsGrantedEvent.setValue(ValueHolder(Unit))
      }
    }
  }

  override fun executeBindings() {
    var dirtyFlags: Long
    synchronized(this) {
      dirtyFlags = this.dirtyFlags
      this.dirtyFlags = 0L
    }
    val coinsViewModel = coinsViewModel
    var containerVisibility = 0
    var frameContainerVisibility = 0
    // Mask 0x7 covers the LiveData bit, 0x2 and the full-bind bit; a null view model or value
    // reads as false.
    if ((dirtyFlags and 0x7L) != 0L) {
      val adCoinsAvailable = coinsViewModel?.adCoinsAvailable
      updateLiveDataRegistration(0, adCoinsAvailable)
      val extendEnabled = safeUnbox(adCoinsAvailable?.value as Boolean?)
      if ((dirtyFlags and 0x7L) != 0L) {
        dirtyFlags = if (extendEnabled) {
          dirtyFlags or 0x50L
        } else {
          dirtyFlags or 0x28L
        }
      }
      // Exactly one of the two is visible: available shows titleText and sets frameContainer to
      // GONE, and unavailable does the reverse.
      containerVisibility = if (extendEnabled) {
        0
      } else {
        8
      }
      frameContainerVisibility = if (extendEnabled) {
        8
      } else {
        0
      }
    }
    // The listener is attached only on a full bind.
    if ((dirtyFlags and 0x4L) != 0L) {
      this.titleText.setOnClickListener(clickCallback)
    }
    if ((dirtyFlags and 0x7L) != 0L) {
      this.titleText.setVisibility(containerVisibility)
      this.frameContainer.setVisibility(frameContainerVisibility)
    }
  }

  override fun invalidateAll() {
    synchronized(this) { dirtyFlags = 0x4L }
    requestRebind()
  }

  override fun setVariable(variableId: Int, variable: Any?): Boolean {
    // No BR ids are generated for this binding: its variables are set through their fields.
    return false
  }

  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      if (dirtyFlags == 0L) {
        return false
      }
    }
    return true
  }

  override fun onFieldChange(
    localFieldId: Int,
    observable: Any?,
    fieldId: Int,
  ): Boolean {
    // fieldId 0 stands for a change of the whole observable
    if (localFieldId == 0 && fieldId == 0) {
      // Only local id 0, the adCoinsAvailable slot, is observed; any other id returns false.
      synchronized(this) {
        dirtyFlags = dirtyFlags or 0x1L
      }
      return true
    }
    return false
  }

  companion object {
    @JvmField
    val sViewsWithIds = SparseIntArray()

    init {
      sViewsWithIds.put(R.id.frameContainer, 3)
      sViewsWithIds.put(R.id.viewEarn, 4)
    }
  }

  init {
    titleText.setTag(null)
    this.frameContainer = bindings[2] as FrameLayout
    this.frameContainer.setTag(null)
    container.setTag(null)
    setRootTag(view)
    // The only listener created, so onClick does not check sourceId.
    clickCallback = ClickListener(this, 1)
    synchronized(this) {
      dirtyFlags = 0x4L
    }
    requestRebind()
  }
}
