/*
 * Shows a preview of a DIY wallpaper and lets the user enter a title and designer text before
 * submitting it for upload. initView reads the wallpaper from TransientStore and wires the
 * toolbar, submit button and both text fields to helper classes chosen by an integer code. It also
 * binds the preview and opens an intro dialog whose static callbacks lead back into this activity.
 * initData reads diyWallpaper, so it must run after initView has assigned it. Leaving the screen
 * reopens the editor with the same wallpaper, and onDestroy resets the dialog's static callbacks.
 */
package com.valvobex.wallpaper.ui.diy.upload

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.data.model.diy.emptyDiyWallpaper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.diy.DiyUtils
import com.valvobex.wallpaper.ui.diy.views.DiyPreviewLayout
import databinding.ActivityDiyUploadBinding
import wallpaper.dialog.InstructionsDialogFragment
import wallpaper.dialog.LoadingDialogFragment
import app.util.z_2
import app.util.TransientStore
import util.ViewBindings

class DiyUploadActivity : BaseActivity<ActivityDiyUploadBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Inflates the layout without a parent and looks up eight required children in a fixed order,
     * building the binding only when every one is found. designer_hint and title_tv are checked
     * but are not passed to the binding.
     */
    override fun inflateBinding(): ActivityDiyUploadBinding {
        val view = layoutInflater.inflate(R.layout.activity_diy_upload, null, false)
        // Id of the view currently looked up, reported when it is missing
        var missingId = R.id.designer_et
        val designerET = ViewBindings.findChildViewById(R.id.designer_et, view) as EditText?
        if (designerET != null) {
            missingId = R.id.designer_hint
            if ((ViewBindings.findChildViewById(R.id.designer_hint, view) as TextView?) != null) {
                missingId = R.id.diy_preview_layout
                val previewLayout = ViewBindings.findChildViewById(R.id.diy_preview_layout, view) as DiyPreviewLayout?
                if (previewLayout != null) {
                    missingId = R.id.fake_status_bar
                    val fakeStatusBar: View? = ViewBindings.findChildViewById(R.id.fake_status_bar, view)
                    if (fakeStatusBar != null) {
                        missingId = R.id.title_et
                        val titleET = ViewBindings.findChildViewById(R.id.title_et, view) as EditText?
                        if (titleET != null) {
                            missingId = R.id.title_tv
                            if ((ViewBindings.findChildViewById(R.id.title_tv, view) as TextView?) != null) {
                                missingId = R.id.toolbar
                                val toolbar = ViewBindings.findChildViewById(R.id.toolbar, view) as Toolbar?
                                if (toolbar != null) {
                                    missingId = R.id.upload_submit
                                    val submitButton = ViewBindings.findChildViewById(R.id.upload_submit, view) as Button?
                                    if (submitButton != null) {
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
        // missingId is set just before each lookup, so it names the first view that failed; if
        // only the toolbar is absent, the message names the toolbar's resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The factory comes from DiyUploadActionHandler with code 0, and its invoke() result is cast
     * to ViewModelProvider.Factory.
     */
    val model by viewModels<DiyUploadViewModel>(factoryProducer = { DiyUploadActionHandler(this, 0).invoke() as ViewModelProvider.Factory })

    var uploadHelper: LoadingDialogFragment? = null

    /**
     * Assigned in initView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var diyWallpaper: DiyWallpaper

    override fun initData() {
        ReportEvents.logLayoutItemWithExtra("upload", "show", createReportBundle())
        model.currentWallpaper = diyWallpaper
        // The observer is bound to this activity's lifecycle, so results arrive only while the
        // screen is active.
        model.result.observe(this, Observer(DiyUploadResultCallback(this, 0)))
    }

    override fun initView() {
        z_2.a0(this, binding.fakeStatusBar)
        TransientStore.getString("source", "")
        TransientStore.getInt(1, 4, "diy_type")
        // Falls back to emptyDiyWallpaper() when the store returns null, so the preview and report
        // bundle always have a wallpaper.
        diyWallpaper =
            TransientStore.getObject(null, "diy_wallpaper", true) as DiyWallpaper? ?: emptyDiyWallpaper()

        binding.apply {
            // One listener class serves both controls, with code 1 for navigation and code 0 for
            // submit; the text watchers likewise use 0 for the title and 1 for the designer.
            toolbar.setNavigationOnClickListener(DiyUploadClickListener(this@DiyUploadActivity, 1))
            submitButton.setOnClickListener(DiyUploadClickListener(this@DiyUploadActivity, 0))
            titleET.addTextChangedListener(DiyUploadTextWatcher(this@DiyUploadActivity, 0))
            designerET.addTextChangedListener(DiyUploadTextWatcher(this@DiyUploadActivity, 1))
        }

        // Sets the button state from the current model values before any text has changed.
        updateSubmitState()
        binding.previewLayout.bindWallpaper(lifecycle, diyWallpaper)

        // Texts and click callbacks of the intro dialog are kept statically by the dialog class.
        // Its agree button cancels the upload (cancel_click, back to the editor); the other one
        // stays here to upload (upload_click).
        InstructionsDialogFragment.titleText = getString(R.string.diy_upload_intro_title)
        InstructionsDialogFragment.contentText = ""
        InstructionsDialogFragment.agreeText = getString(R.string.diy_upload_intro_cancel)
        InstructionsDialogFragment.disagreeText = getString(R.string.diy_upload_intro_upload)
        InstructionsDialogFragment.onAgreeCallback = { DiyUploadActionHandler(this, 1).invoke() }
        InstructionsDialogFragment.onDisagreeCallback = { DiyUploadActionHandler(this, 2).invoke() }
        InstructionsDialogFragment.uploadListener = { DiyUploadActionHandler(this, 3).invoke() }
        // The dialog is shown, tagged with TAG, every time initView runs.
        com.bumptech.glide.AppHelpers.showAllowingStateLoss(InstructionsDialogFragment(), supportFragmentManager, TAG)
        ReportEvents.logLayoutItemWithExtra("upload_intro", "show", createReportBundle())
    }


    /**
     * The close event is logged after the default back handling, and then the editor is reopened.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ReportEvents.logLayoutItem("upload", "close")
        closeWithResult()
    }

    override fun onResume() {
        super.onResume()
        DiyUtils.clearDiyAds(this)
    }

    override fun onDestroy() {
        // No-op lambdas replace the static callbacks so the dialog class no longer holds lambdas
        // that capture this destroyed activity.
        InstructionsDialogFragment.onAgreeCallback = {}
        InstructionsDialogFragment.onDisagreeCallback = {}
        InstructionsDialogFragment.uploadListener = {}
        super.onDestroy()
    }

    /**
     * Enabled only when both model fields are non-empty; title "A" with an empty description
     * leaves it disabled. It reads the model, not the EditTexts, so the watchers must update the
     * model before calling this.
     */
    fun updateSubmitState() {
        binding.submitButton.isEnabled =
            model.title.isNotEmpty() && model.description.isNotEmpty()
    }

    /**
     * Opens the editor through appContext with the current wallpaper, then finishes this screen.
     */
    fun closeWithResult() {
        DiyUtils.openDiyEditor(appContext, diyWallpaper)
        finish()
    }

    /**
     * source is always "diy", and type is mapped from getWallpaperType; for example 2 gives
     * "video", while 0 or 5 gives "unknown".
     */
    fun createReportBundle(): Bundle {
        return bundleOf("source" to "diy").apply {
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
