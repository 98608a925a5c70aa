/*
 * Screen whose view binding is built by hand: it inflates a layout, checks that five child views
 * exist, and wraps the root and two of those children in a LoaderHelper.
 */
package com.valvobex.wallpaper.ui.diy.video

import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout

import app.base.BaseActivity
import androidx.viewbinding.ViewBinding
import util.ViewBindings

import com.valvobex.ad.loader.LoaderHelper
import com.valvobex.wallpaper.ui.diy.views.DiyToolBarView

class DiyVideoActivity : BaseActivity<ViewBinding>() {


    override fun initData() {

    }


    override fun initView() {

    }

    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558440, null, false)
        // id of the first required child that is missing, for the error message
        var missingId = 2131361897
        val container = ViewBindings.findChildViewById(2131361897, view) as FrameLayout?
        if (container != null) {
            // missingId moves forward before each check. For example, if the first two children
            // are found and the third is not, the error names the third id.
            missingId = 2131362298
            val innerView = ViewBindings.findChildViewById<android.view.View>(2131362298, view)
            if (innerView != null) {
                missingId = 2131362695
                if (ViewBindings.findChildViewById(2131362695, view) as AppCompatImageView? != null) {
                    missingId = 2131362747
                    if (ViewBindings.findChildViewById(2131362747, view) as LinearLayout? != null) {
                        missingId = 2131363371
                        if (ViewBindings.findChildViewById(2131363371, view) as DiyToolBarView? != null) {
                            // The root is cast to CoordinatorLayout, and the cast throws if the
                            // layout's root is another type. The first child is passed as helper
                            // and the second as extra; the last three are only checked for
                            // presence.
                            return LoaderHelper(ref = view as CoordinatorLayout, type = 10, helper = container, extra = innerView)
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the missing id for the
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
