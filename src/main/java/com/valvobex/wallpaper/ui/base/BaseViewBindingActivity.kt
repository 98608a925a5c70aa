package com.valvobex.wallpaper.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Activity base that sets the binding from [createViewBinding] as its content view, then runs
 * [initData] before [initView], so initView can rely on what initData has read (intent extras,
 * state).
 */
abstract class BaseViewBindingActivity<B : ViewBinding> : AppCompatActivity() {

    /** Tag for logs and for fragments this screen shows. */
    val TAG: String = javaClass.simpleName

    /** Set in onCreate before initData and initView run. */
    lateinit var binding: B

    abstract fun createViewBinding(): B

    abstract fun initData()

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createViewBinding()
        setContentView(binding.root)
        initData()
        initView()
    }

    /**
     * The framework's onResume, for subclasses whose own onResume does not call super: an
     * activity's onResume must reach the framework's, or it throws SuperNotCalledException.
     */
    fun onResumeBase() {
        super.onResume()
    }
}
