/*
 * Holds the state of an app-picker bottom sheet: the dialog, its adapter and the job that collects
 * itemsFlow. showAppListDialog builds the dialog and wires its listeners. It then starts a
 * collector that copies each emitted list into the adapter, and only after that launches
 * fetchAppList. fetchAppList and searchPkg both deliver lists through itemsFlow, while a chosen
 * app leaves through searchFlow. Dismissal, via SearchDismissListener, and onCleared both null
 * dialog and adapter.
 */
package com.valvobex.wallpaper.icon.viewmodel

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bottomsheet.AppBottomSheetDialog
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.manager.AppListManager
import com.valvobex.wallpaper.icon.model.AppInfo
import views.setVisible
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import widget.TouchListener

class AppListViewModel(application: Application) : AndroidViewModel(application) {
    var dialog: AppBottomSheetDialog? = null
    var adapter: AppListAdapter? = null
    private var collectJob: Job? = null

    /**
     * No replay buffer: a list emitted while no collector is subscribed is lost.
     */
    val itemsFlow: MutableSharedFlow<List<AppInfo>> = MutableSharedFlow()
    val searchFlow: MutableSharedFlow<Pair<AppInfo, Int>> = MutableSharedFlow()

    val iconManager: AppListManager = AppListManager(application)

    override fun onCleared() {
        dialog?.dismiss()
        dialog = null
        adapter = null
    }

    /**
     * Runs the full query and emits the result, so the collector replaces the adapter's contents.
     */
    suspend fun fetchAppList() {
        itemsFlow.emit(iconManager.queryAppList())
    }

    suspend fun searchPkg(pkg: String) {
        // Re-queries the whole list and keeps entries whose package name equals pkg exactly;
        // several activities from one package are all kept, and no match emits an empty list,
        // clearing the rows.
        itemsFlow.emit(iconManager.queryAppList().asSequence().filter { it.activityInfo.packageName == pkg }.toList())
    }

    fun showAppListDialog(context: FragmentActivity, sourceIndex: Int) {
        // A second call while visible returns early, keeping the existing dialog, adapter and
        // sourceIndex.
        if (dialog?.isShowing == true) return
        dialog = AppBottomSheetDialog(context)
        val root = View.inflate(context, R.layout.dialog_app_icon_list, null)
        dialog?.setContentView(root)
        // Clears the sheet container's background so the inflated layout's own background is what
        // shows.
        dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)

        val backBtn: View = root.findViewById(R.id.back)
        val clearBtn: View = root.findViewById(R.id.ic_clear)
        val listView: RecyclerView = root.findViewById(R.id.app_list)
        val searchInput: EditText = root.findViewById(R.id.search_input)
        val progressBar: ProgressBar = root.findViewById(R.id.progress)

        // The collector hides this again when the first list arrives.
        progressBar.setVisible()

        backBtn.setOnClickListener { dialog?.dismiss() }
        clearBtn.setOnClickListener { dialog?.dismiss() }
        searchInput.setOnTouchListener(TouchListener(searchInput, 2))
        searchInput.setOnEditorActionListener(InflateCallback(searchInput, context))
        searchInput.addTextChangedListener(SearchTextWatcher(this))
        // A fresh adapter per dialog carries sourceIndex, which comes back paired with the tapped
        // app in searchFlow.
        adapter = AppListAdapter(this, sourceIndex)

        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = adapter
        dialog?.setOnDismissListener(SearchDismissListener(searchInput, context, this))
        dialog?.show()

        // The collector is started first so the list emitted by fetchAppList is not missed
        collectJob?.cancel()
        // The old collector is cancelled above, so only one job writes into the adapter; once
        // dismissal nulls adapter, later emissions only hide the progress bar.
        collectJob = viewModelScope.launch {
            itemsFlow.collect { apps ->
                progressBar.visibility = View.GONE
                adapter?.let {
                    it.items.clear()
                    it.items.addAll(apps)
                    it.notifyDataSetChanged()
                }
            }
        }
        viewModelScope.launch {
            fetchAppList()
        }
    }
}
