/*
 * Shows a paged list of widgets of one size and lets the user add one to the home screen.
 * initViews reads the size, source and widget id from the arguments, hands the page-state views to
 * PageStateViewModel, builds the adapter and layout, collects libraryViewModel.libraryState to
 * drive load-more, and then starts the first load. WidgetUpdateHelper.refreshFlow reloads the list
 * when it emits this fragment's size ordinal. Item taps go through addWidget, and the location
 * path (requestLocationThenAdd plus permission codes 1111 and 1112) ends in that same call once
 * pendingLocationWidget has been set.
 */
package com.valvobex.wallpaper.icon.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.WallpaperApplication
import com.valvobex.wallpaper.icon.ui.GuideWidgetActivity
import com.valvobex.wallpaper.icon.viewmodel.WidgetLibraryState
import com.valvobex.wallpaper.icon.viewmodel.WidgetLibraryViewModel
import com.valvobex.wallpaper.widget.adapter.WidgetAdapter
import com.valvobex.wallpaper.widget.fragment.BaseFragment
import com.valvobex.wallpaper.widget.manager.EmptyCancellationToken
import com.valvobex.wallpaper.widget.manager.LocationResultHandler
import com.valvobex.wallpaper.widget.manager.WeatherRepository
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.manager.WidgetUpdateHelper
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.utils.DeviceUtils
import hilt.EntryPointLookup
import databinding.FragmentWidgetLibraryBinding
import di.LocationEntryPoint
import permission.PermissionRequester
import state.PageStateViewModel
import app.util4.AppUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class WidgetLibraryFragment : BaseFragment<FragmentWidgetLibraryBinding>() {
    /**
     * Scoped to this fragment, so the loading, empty and action views registered in initViews
     * belong to this page only.
     */
    private val pageStateViewModel by viewModels<PageStateViewModel>()

    /** The page-state views (loading, empty, action) that the list collector toggles. */
    val widgetViewModel: PageStateViewModel
        get() = pageStateViewModel
    private val libraryViewModel by viewModels<WidgetLibraryViewModel>()

    /**
     * These defaults hold only until initViews overwrites them from the fragment arguments.
     */
    var widgetSize : WidgetSize  = WidgetSize.SMALL
    var source: String = "widget"
    var appWidgetId : Int  = 0
    /**
     * Set to null in onDestroyView; every use goes through a safe call, so late callbacks after
     * that do nothing.
     */
    var adapter: WidgetAdapter? = null

    /**
     * Holds the widget while a pin request is in flight and is cleared again when the request is
     * refused.
     */
    private var pendingWidget: WidgetInfo? = null
    /**
     * Must be set before the location permission flow starts, because both permission result
     * branches resume with this widget and skip the step when it is null.
     */
    var pendingLocationWidget: WidgetInfo? = null

    override fun initObserves() {
        // The try keeps an exception from refreshList from escaping onEach, which would otherwise
        // cancel the collection for the rest of the view's life.
        WidgetUpdateHelper.refreshFlow.onEach { index ->
            try {
                if (index == widgetSize.ordinal) {
                    refreshList()
                }
            } catch (e: Exception) {
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWidgetLibraryBinding {
        // Inflates with the fragment's own layoutInflater and does not attach to the passed
        // container.
        return FragmentWidgetLibraryBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // A missing key reads as 0, so the default is WidgetSize.values()[0]; an index outside the
        // enum range throws here.
        widgetSize = WidgetSize.values()[arguments?.getInt("widget_size") ?: 0]
        source = arguments?.getString("source") ?: "widget"
        appWidgetId = arguments?.getInt("appWidgetId", 0) ?: 0
        pageStateViewModel.loadingView = binding.layoutLoading.loadingLayout
        pageStateViewModel.emptyView = binding.layoutEmpty.emptyLayout
        pageStateViewModel.actionView = binding.layoutEmpty.tvAction
        binding.layoutEmpty.tvAction.setText(getString(R.string.sub_discovermore))

        // The adapter tag is always "widget_library", whatever source was passed in.
        adapter = WidgetAdapter(widgetSize, "widget_library")
        try {
            val childClickId = intArrayOf(R.id.ll_download)
            adapter?.addChildClickViewIds(*childClickId)
            // Tapping the download button and tapping the row both end in addWidget with the same
            // widget.
            adapter?.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.ll_download) {
                    val widget = adapter.data[position] as WidgetInfo
                    addWidget(requireActivity(), widget)
                }
            }

        } catch (e: Exception) {
        }
        binding.recyclerView.adapter = adapter
        // Only SMALL gets a two-column grid, and every other size is shown as a single-column
        // list.
        binding.recyclerView.layoutManager = when (widgetSize) {
            WidgetSize.SMALL -> {
                GridLayoutManager(activity, 2)
            }

            else -> {
                LinearLayoutManager(activity)
            }
        }
        adapter?.setOnItemClickListener { adapter, _, position ->
            val widget = adapter.data[position] as WidgetInfo
            addWidget(requireActivity(), widget)
        }

        // Runs in the view lifecycle scope, so collection stops when the view is destroyed and
        // restarts with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            libraryViewModel.libraryState.collect {
                // Loading, Error and PaginateSuccess only turn load-more off. AppendSuccess closes
                // the pending load-more and replaces the adapter list with the state's data.
                when (it) {
                    is WidgetLibraryState.Loading -> {
                        adapter?.loadMoreModule?.isEnableLoadMore = false
                    }

                    is WidgetLibraryState.Error -> {
                        adapter?.loadMoreModule?.isEnableLoadMore = false
                    }

                    is WidgetLibraryState.PaginateSuccess -> {
                        adapter?.loadMoreModule?.isEnableLoadMore = false
                    }

                    is WidgetLibraryState.AppendSuccess -> {
                        adapter?.loadMoreModule?.loadMoreComplete()
                        adapter?.setList(it.data)
                    }

                    is WidgetLibraryState.DataSuccess -> {
                        adapter?.setList(it.data)
                        // The listener loads again with the same widgetSize, so each scroll to the
                        // end asks the view model for the next batch until noMoreData is reported.
                        if (libraryViewModel.noMoreData == false) {
                            adapter?.loadMoreModule?.isEnableLoadMore = true
                            adapter?.loadMoreModule?.setOnLoadMoreListener {
                                libraryViewModel.loadData(widgetSize)
                            }
                        } else {
                            adapter?.loadMoreModule?.loadMoreEnd()
                            adapter?.loadMoreModule?.isEnableLoadMore = false
                        }
                    }

                    is WidgetLibraryState.NoMoreData -> {
                        adapter?.loadMoreModule?.loadMoreEnd()
                    }
                }
                // Writes the state back to the view model only after the UI has reacted to it.
                libraryViewModel.state = it
            }
        }

        refreshList()
    }

    /** Shows the empty state (after the last widget was removed). */
    fun showEmptyState() {
        pageStateViewModel.showEmpty()
    }

    private fun refreshList() {
        // Skips loading when the fragment is not attached to a manager, for example when
        // refreshFlow fires while it is being torn down.
        if (!isAdded() || isDetached() || fragmentManager == null) {
            return
        }

        libraryViewModel.loadData(widgetSize)
    }

    fun addWidget(activity: FragmentActivity, widget: WidgetInfo) {
        // The widget is recorded before any pin attempt, so it is stored even when pinning is
        // refused or the guide screen opens.
        WidgetManager.addWidgetToLibrary(widgetSize, widget, 28)

        val manufacturer = Build.MANUFACTURER.lowercase()
        // Pin requests are tried only on API 26 and up and only on makers other than these two.
        // Every other case goes straight to the guide screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && manufacturer != "xiaomi" && manufacturer != "vivo") {
            pendingWidget = widget

            val allow = WidgetManager.requestPinWidget(activity, widgetSize, widget)
            if (!allow) {
                GuideWidgetActivity.start(activity)

                pendingWidget = null
            }
        } else {
            GuideWidgetActivity.start(activity)
        }
    }

    fun requestLocationThenAdd(activity: FragmentActivity, widget: WidgetInfo) {
        // The repository is fetched through a Hilt entry point on the application instance and not
        // injected into the fragment.
        val locationManager: WeatherRepository =
            EntryPointLookup.lookup(WallpaperApplication.instance, LocationEntryPoint::class.java).locationManager()
        // When location is off, the user sees a rationale whose action opens app settings, and the
        // widget is not added.
        if (locationManager.isLocationEnabled(activity)) {
            // The callback ignores the Location it receives, so every outcome below, whether
            // cached, success, failure or exception, ends in addWidget.
            val onLocationResult: (Location?) -> Unit = {
                addWidget(activity, widget)
            }
            try {
                // Reuse the cached location when no fresh request is needed
                if (!locationManager.shouldRequestLocation(false)) {
                    onLocationResult(locationManager.getCachedLocation())
                    return
                }
                val fusedLocationProviderClient: FusedLocationProviderClient =
                    LocationServices.getFusedLocationProviderClient(WallpaperApplication.instance)
                val currentLocation: Task<Location> =
                    fusedLocationProviderClient.getCurrentLocation(104, EmptyCancellationToken())
                // The handler gets the fresh result, then its lambda adds the widget using
                // whatever location the repository has cached.
                val successHandler = LocationResultHandler(locationManager) { onLocationResult(locationManager.getCachedLocation()) }
                currentLocation.addOnSuccessListener { successHandler(it) }
                    .addOnFailureListener { onLocationResult(locationManager.getCachedLocation()) }
            } catch (e: Exception) {
                // A synchronous failure while building the request still adds the widget, using
                // the cached location.
                onLocationResult(locationManager.getCachedLocation())
            }
        } else {
            val rationale: String = activity.getString(R.string.permission_location_rationale_prompt)
            AppUtils.showPermissionRationaleWithClick(activity, rationale) {
                DeviceUtils.openAppSettings(activity)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val activity = activity ?: return
        // With code 1111, a denial does nothing. A grant below API 29 resumes the pending add, and
        // on API 29 and up it first asks for background location under 1112.
        if (requestCode == 1111) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Do nothing if user denies the permission
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Resuming needs both a pending widget and a non-empty source.
                    if (pendingLocationWidget != null && !TextUtils.isEmpty(source)) {
                        requestLocationThenAdd(activity, pendingLocationWidget!!)
                    }
                } else {
                    requestPermissions(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), 1112)
                }
            }
        } else {
            // Reached for every code other than 1111, including 1112. If fine location is still
            // missing, it shows a rationale below API 29 and opens app settings on API 29 and up.
            if (!PermissionRequester.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val rationale: String = activity.getString(R.string.permission_required)
                    AppUtils.showPermissionRationale(activity, rationale)
                } else {
                    DeviceUtils.openAppSettings(activity)
                }
            }
        }

        // Runs after the branch above, so for code 1112 the pending add resumes even if that
        // branch has just shown settings or a rationale.
        if (requestCode == 1112) {
            WallpaperApplication.instance.permissionRequesting = false
            if (pendingLocationWidget != null && !TextUtils.isEmpty(source)) {
                requestLocationThenAdd(activity, pendingLocationWidget!!)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the adapter's list and drops the adapter along with the view, so the next view
        // builds a fresh one in initViews.
        adapter?.data?.clear()
        adapter = null
    }
}
