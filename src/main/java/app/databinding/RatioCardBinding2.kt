/*
 * Sizes a card's image to the screen's aspect ratio. Nothing is observed, so the only work is the
 * full bind (bit 0x2), which runs on construction and after invalidateAll. That bind copies the
 * ratio from ScreenUtils into the RatioImageView.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import com.valvobex.view.RatioImageView
import com.valvobex.wallpaper.R
import app.utils.ScreenUtils

class RatioCardBinding2 private constructor(
  view: View,
  bindings: Array<Any?>,
) : RatioImageBinding2(
  view,
  bindings[1] as RatioImageView,
  bindings[2] as ImageView,
  bindings[3] as FrameLayout,
  bindings[4] as TextView,
) {

  constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 5, null, sViewsWithIds))

  var dirtyFlags: Long = -1L

  override fun executeBindings() {
    val dirtyFlags: Long
    synchronized(this) { dirtyFlags = this.dirtyFlags; this.dirtyFlags = 0 }
    // Only the full-bind bit does anything. A ratio of zero or below is skipped, and the image
    // keeps its current ratio.
    if ((dirtyFlags and 0x2) != 0L) {
      val ratio: Float =
        ScreenUtils.getScreenRatio(root.context)
      if (ratio > 0) {
        image.ratio = ratio
      }
    }
  }

  override fun invalidateAll() {
    synchronized(this) { dirtyFlags = 0x2L }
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
    // Nothing is observed, so no field change ever asks for a rebind.
    return false
  }

  companion object {
    @JvmField
    val sViewsWithIds = SparseIntArray()

    init {
      // Slots 2 to 4 are found by id, while slot 0 is the CardView and slot 1 the image, in a
      // five-slot array.
      sViewsWithIds.put(R.id.img_btn, 2)
      sViewsWithIds.put(R.id.item_icon_ad, 3)
      sViewsWithIds.put(R.id.textViewAd, 4)
    }
  }

  init {
    image.setTag(null)
    (bindings[0] as CardView).setTag(null)
    setRootTag(view)
    synchronized(this) {
      dirtyFlags = 0x2L
    }
    requestRebind()
  }
}
