package com.valvobex.wallpaper.ui.diy.upload

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.E_2
import androidx.lifecycle.Observer
import app.base.BaseActivity
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.data.model.diy.emptyDiyWallpaper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.diy.DiyUtils
import com.valvobex.wallpaper.ui.diy.views.DiyPreviewLayout
import databinding.ActivityDiyUploadBinding
import wallpaper.dialog.InstructionsDialogFragment
import wallpaper.dialog.LoadingDialogFragment
import kotlin.reflect.z_2
import app.util.TransientStore
import util.ViewBindings

class DiyUploadActivity : BaseActivity<ActivityDiyUploadBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun inflateBinding(): ActivityDiyUploadBinding {
        val view = layoutInflater.inflate(2131558439, null, false)
        // Id of the view currently looked up, reported when it is missing
        var missingId = 2131362187
        // Views are looked up in layout order, and missingId is advanced before each lookup, so
        // the exception names the first required view that is absent rather than a later one.
        val designerET = ViewBindings.findChildViewById(2131362187, view) as EditText?
        if (designerET != null) {
            missingId = 2131362188
            if ((ViewBindings.findChildViewById(2131362188, view) as TextView?) != null) {
                missingId = 2131362202
                val previewLayout = ViewBindings.findChildViewById(2131362202, view) as DiyPreviewLayout?
                if (previewLayout != null) {
                    missingId = 2131362294
                    val fakeStatusBar: View? = ViewBindings.findChildViewById(2131362294, view)
                    if (fakeStatusBar != null) {
                        missingId = 2131363365
                        val titleET = ViewBindings.findChildViewById(2131363365, view) as EditText?
                        if (titleET != null) {
                            missingId = 2131363366
                            if ((ViewBindings.findChildViewById(2131363366, view) as TextView?) != null) {
                                missingId = 2131363371
                                val toolbar = ViewBindings.findChildViewById(2131363371, view) as Toolbar?
                                if (toolbar != null) {
                                    missingId = 2131363508
                                    val submitButton = ViewBindings.findChildViewById(2131363508, view) as Button?
                                    if (submitButton != null) {
                                        // The root is cast to LinearLayout, so a layout with a
                                        // different root type fails here with a ClassCastException
                                        // instead of the missing-view message.
                                        return ActivityDiyUploadBinding(
                                            view as LinearLayout, designerET, previewLayout, fakeStatusBar,
                                            titleET, toolbar, submitButton
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    val model by viewModels<DiyUploadViewModel>(factoryProducer = DiyUploadActionHandler(this, 0))

    lateinit var uploadHelper: LoadingDialogFragment

    lateinit var diyWallpaper: DiyWallpaper

    override fun initData() {
        ReportEvents.logLayoutItemWithExtra("upload", "show", createReportBundle())
        model.currentWallpaper = diyWallpaper
        model.result.observe(this, Observer(DiyUploadResultCallback(this, 0)))
    }

    override fun initView() {
        z_2.a0(this, binding.fakeStatusBar)
        TransientStore.getString("source", "")
        TransientStore.getInt(1, 4, "diy_type")
        // Falls back to an empty wallpaper when nothing was stored, so diyWallpaper is always
        // initialised before the preview binding and createReportBundle below read it.
        diyWallpaper =
            TransientStore.getObject(null, "diy_wallpaper", true) as DiyWallpaper? ?: emptyDiyWallpaper()

        binding.apply {
            toolbar.setNavigationOnClickListener(DiyUploadClickListener(this@DiyUploadActivity, 1))
            submitButton.setOnClickListener(DiyUploadClickListener(this@DiyUploadActivity, 0))
            titleET.addTextChangedListener(DiyUploadTextWatcher(this@DiyUploadActivity, 0))
            designerET.addTextChangedListener(DiyUploadTextWatcher(this@DiyUploadActivity, 1))
        }

        // Sets the button's initial state from the model, since the text watchers only fire after
        // an edit.
        updateSubmitState()
        binding.previewLayout.bindWallpaper(lifecycle, diyWallpaper)

        // Texts and click callbacks of the intro dialog are kept statically by the dialog class
        InstructionsDialogFragment.setTitle(getString(2132017920))
        InstructionsDialogFragment.setContent("")
        InstructionsDialogFragment.setConfirmText(getString(2132017918))
        InstructionsDialogFragment.setCancelText(getString(2132017919))
        InstructionsDialogFragment.setOnAgreeClick(DiyUploadActionHandler(this, 1))
        InstructionsDialogFragment.setOnDisagreeClick(DiyUploadActionHandler(this, 2))
        InstructionsDialogFragment.setOnUploadClick(DiyUploadActionHandler(this, 3))
        com.bumptech.glide.e.n0(InstructionsDialogFragment(), supportFragmentManager, TAG)
        ReportEvents.logLayoutItemWithExtra("upload_intro", "show", createReportBundle())
    }


    override fun onBackPressed() {
        super.onBackPressed()
        ReportEvents.logLayoutItem("upload", "close")
        // Back navigation reopens the editor with the current wallpaper before this screen
        // finishes.
        closeWithResult()
    }

    override fun onResume() {
        super.onResume()
        DiyUtils.clearDiyAds(this)
    }

    fun updateSubmitState() {
        // Submission needs both fields non-empty; a title alone leaves the button disabled.
        binding.submitButton.isEnabled =
            model.title.isNotEmpty() && model.description.isNotEmpty()
    }

    fun closeWithResult() {
        DiyUtils.openDiyEditor(appContext, diyWallpaper)
        finish()
    }

    fun createReportBundle(): Bundle {
        // For example, a wallpaper whose type code is 2 yields source=diy and type=video. Any code
        // outside 1 to 4 is reported as "unknown".
        return E_2.c("source", "diy").apply {
            putString(
                "type", when (DiyUtils.getWallpaperType(diyWallpaper)) {
                    1 -> "photo"
                    2 -> "video"
                    3 -> "4d"
                    4 -> "gravity"
                    else -> "unknown"
                }
            )
        }
    }
}
