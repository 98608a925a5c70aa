package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BindingFragment<Bind : ViewBinding> : BaseFragment<Any>() {

    private var viewBinding: Bind? = null

    /** Valid from createView until onDestroyView; reading it outside that span throws. */
    val binding: Bind
        get() = checkNotNull(viewBinding) { "binding read outside the fragment's view lifecycle" }

    /** Inflates this fragment's binding; the form subclasses implement. */
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): Bind

    open fun createBinding(inflater: LayoutInflater, container: ViewGroup?): Bind? =
        inflateBinding(inflater, container)

    /** Runs after initView, initData and afterViewCreated, for observers and listeners. */
    open fun initObserves() {
    }

    final override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val bind = createBinding(inflater, container)
        // binding is non-null only from here until onDestroyView. A null from createBinding throws
        // on the next line.
        viewBinding = bind
        return bind!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserves()
    }

    override fun onDestroyView() {
        // Cleared so the binding does not keep the destroyed view tree reachable.
        viewBinding = null
        super.onDestroyView()
    }
}
