package com.valvobex.wallpaper.ui.drawer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DrawerListBinding
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import kotlinx.coroutines.launch

/**
 * The navigation drawer of the main screen: a list built by [DrawerItemsBuilder] (subscribe,
 * coins, history, DIY, rate, store page, privacy policy, version, three section shortcuts).
 * Each row posts its event on [DrawerViewModel]; [DrawerClickAction] carries it out here.
 */
class DrawerFragment : Fragment() {

    private val viewModel by viewModels<DrawerViewModel>()

    private var binding: DrawerListBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_drawer, container, false)
        val list = view as RecyclerView
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = DrawerAdapter()
        binding = DrawerListBinding(view).also {
            it.viewModel = viewModel
            it.lifecycleOwner = viewLifecycleOwner
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every row click first closes the drawer (and tells the host to unlock it again).
        onEvent(viewModel.first) {
            (requireView().parent as? DrawerLayout)?.closeDrawers()
            DrawerClickAction(this, 3).invoke(Unit)
        }
        onEvent(viewModel.second, DrawerClickAction(this, 0))
        onEvent(viewModel.third, DrawerClickAction(this, 1))
        onEvent(viewModel.fourth, DrawerClickAction(this, 2))
        onEvent(viewModel.fifth, DrawerClickAction(this, 5))
        onEvent(viewModel.sixth, DrawerClickAction(this, 4))
        onEvent(viewModel.seventh, DrawerClickAction(this, 6))
        onEvent(viewModel.eighth, DrawerClickAction(this, 8))
        onEvent(viewModel.ninth, DrawerClickAction(this, 7))
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume: the language and the subscription state may have changed.
        viewLifecycleOwner.lifecycleScope.launch {
            DrawerItemsRefresher.refresh(viewModel)
        }
    }

    override fun onDestroyView() {
        binding?.unbind()
        binding = null
        super.onDestroyView()
    }

    /** Runs [action] with the content of each event posted on [event], once per event. */
    private fun onEvent(event: LiveData<Any>, action: (Any) -> Unit) {
        event.observe(viewLifecycleOwner, Observer { holder ->
            val content = (holder as? ValueHolder<*>)?.getContentIfNotHandled() ?: return@Observer
            action(content)
        })
    }
}
