package com.valvobex.wallpaper.icon.ui

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.base.BaseActivity

/**
 * BaseActivity for screens that take dependencies from the app's container. [inject] runs
 * once, before the base onCreate inflates the binding and calls initView, initData and
 * initObserves, so those hooks can use what was injected.
 */
abstract class InjectableActivity<B : ViewBinding> : BaseActivity<B>() {

    private var injected = false

    /** Takes this screen's dependencies from the container; called once per instance. */
    protected open fun inject() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!injected) {
            injected = true
            inject()
        }
        super.onCreate(savedInstanceState)
    }
}
