package com.valvobex.wallpaper.widget.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import binding.ViewBindingRef

/**
 * Subclasses supply the binding and setup through the hooks. The lifecycle overrides are
 * final, which fixes the order they run in.
 */
abstract class BaseFragment<Bind : ViewBindingRef> : Fragment() {

    lateinit var binding: Bind

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): Bind
    abstract fun initViews()
    open fun bindData() {
    }

    /** Runs after initViews and bindData, for observers of view models and flows. */
    open fun initObserves() {
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is assigned only here. Reading it before onCreateView throws
        // UninitializedPropertyAccessException.
        binding = createBinding(inflater, container)
        return binding.root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews always runs before bindData, and initObserves runs last.
        initViews()
        bindData()
        initObserves()
    }
}
