package app.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import contract.ViewBindingRef

abstract class BindingFragment<Bind : ViewBindingRef> : BaseFragment<Any>() {

    var binding: Bind? = null

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): Bind?

    final override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val bind = createBinding(inflater, container)
        // binding is non-null only from here until onDestroyView. A null from createBinding throws
        // on the next line.
        binding = bind
        return bind!!.root
    }

    override fun onDestroyView() {
        // Cleared so the binding does not keep the destroyed view tree reachable.
        binding = null
        super.onDestroyView()
    }
}
