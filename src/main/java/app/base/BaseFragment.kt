/*
 * Base fragment whose view comes from createView; once it exists, initView, initData and
 * afterViewCreated run in that order. Objects collected in jobs go to AppContextHolder.releaseAll
 * when the view is destroyed, so they follow the view's lifetime rather than the fragment's.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.AppContextHolder

abstract class BaseFragment<T> : Fragment() {

    abstract fun initView()

    abstract fun initData()

    val tagName = javaClass.simpleName

    /** The same class name as [tagName], under the name some screens use. */
    val TAG: String
        get() = tagName

    val jobs = arrayListOf<Any>()

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?): View

    open fun afterViewCreated() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Final, so subclasses supply their layout only through createView; savedInstanceState is not
     * passed on.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createView(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        afterViewCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppContextHolder.releaseAll(jobs)
    }
}
