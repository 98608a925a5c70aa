/*
 * Collects flow values for one of three fragments, chosen by selector. Selectors 0 and 1 take an
 * Integer download percentage and show it in the progress bar and a "N%" label of a
 * ThemePreDownloadFragment or a TpThemePreDownloadFragment; the value 100 runs that fragment's
 * onDownloadComplete. Any other selector takes the widget List for a WidgetLibraryFragment, fills
 * or empties its adapter, switches the page-state views and hides the loading view. The fragment
 * must match the selector, or the cast throws ClassCastException.
 */
package com.valvobex.wallpaper.icon.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.valvobex.wallpaper.databinding.DialogPreDownloadBinding;
import com.valvobex.wallpaper.widget.adapter.WidgetAdapter;
import state.PageStateViewModel;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;

public final class DataFlowCollector implements kotlinx.coroutines.flow.FlowCollector {
    public DataFlowCollector(Fragment fragment, int i) {
        this.selector = i;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation eVar) {
        Fragment fragment = this.fragment;
        switch (this.selector) {
            case 0:
                // Example: 42 sets the bar to 42 and the label to "42%"; the label shows the
                // emitted number as is.
                int intValue = ((Number) obj).intValue();
                Object companion = ThemePreDownloadFragment.Companion;
                ThemePreDownloadFragment themePreDownloadFragment = (ThemePreDownloadFragment) fragment;
                themePreDownloadFragment.getBinding().pbThemePreviewDownload.setProgress(intValue);
                DialogPreDownloadBinding binding = themePreDownloadFragment.getBinding();
                final String progressText = intValue + "%";
                binding.tvThemePreviewDownload.setText(progressText);
                // Only an emission equal to 100 triggers completion, and each such emission
                // triggers it once.
                if (intValue == 100) {
                    // Completion runs now only while the fragment is resumed. Otherwise a block is
                    // passed to lifecycleScope.launchWhenResumed(), so completion does not run directly on a
                    // fragment that is not resumed.
                    if (themePreDownloadFragment.isResumed()) {
                        ThemePreDownloadFragment.onDownloadComplete(themePreDownloadFragment);
                    } else {
                        androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(themePreDownloadFragment).launchWhenResumed((scope, continuation) -> {
                            ThemePreDownloadFragment.onDownloadComplete(themePreDownloadFragment);
                            return Unit.INSTANCE;
                        });
                    }
                }
                return Unit.INSTANCE;
            case 1:
                int intValue2 = ((Number) obj).intValue();
                Object companion2 = TpThemePreDownloadFragment.Companion;
                TpThemePreDownloadFragment tpThemePreDownloadFragment = (TpThemePreDownloadFragment) fragment;
                tpThemePreDownloadFragment.getBinding().pbThemePreviewDownload.setProgress(intValue2);
                DialogPreDownloadBinding binding2 = tpThemePreDownloadFragment.getBinding();
                final String progressText2 = intValue2 + "%";
                binding2.tvThemePreviewDownload.setText(progressText2);
                if (intValue2 == 100) {
                    // Same resumed check as the ThemePreDownloadFragment branch, here for the
                    // TpThemePreDownloadFragment.
                    if (tpThemePreDownloadFragment.isResumed()) {
                        TpThemePreDownloadFragment.onDownloadComplete(tpThemePreDownloadFragment);
                    } else {
                        androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(tpThemePreDownloadFragment).launchWhenResumed((scope, continuation) -> {
                            TpThemePreDownloadFragment.onDownloadComplete(tpThemePreDownloadFragment);
                            return Unit.INSTANCE;
                        });
                    }
                }
                return Unit.INSTANCE;
            default:
                List list = (List) obj;
                boolean isEmpty = list.isEmpty();
                WidgetLibraryFragment widgetLibraryFragment = (WidgetLibraryFragment) fragment;
                // An empty list clears the adapter's backing list in place before
                // notifyDataSetChanged, so the redraw sees no items. Then showEmpty switches the
                // page to its empty state.
                if (isEmpty) {
                    WidgetAdapter adapter = widgetLibraryFragment.getAdapter();
                    if (adapter != null) {
                        List list2 = adapter.getData();
                        if (list2 != null) {
                            list2.clear();
                        }
                    }
                    androidx.recyclerview.widget.RecyclerView.Adapter recyclerAdapter = widgetLibraryFragment.getAdapter();
                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyDataSetChanged();
                    }
                    widgetLibraryFragment.getWidgetViewModel().showEmpty();
                } else {
                    // A non-empty list replaces the adapter contents through setList, then the
                    // action and empty views are hidden. Each step is skipped if its adapter or
                    // view is null.
                    WidgetAdapter adapter2 = widgetLibraryFragment.getAdapter();
                    if (adapter2 != null) {
                        adapter2.setList((Collection) list);
                    }
                    PageStateViewModel widgetViewModel = widgetLibraryFragment.getWidgetViewModel();
                    View imageView = widgetViewModel.getActionView();
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                    View view = widgetViewModel.getEmptyView();
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
                // Runs for both empty and non-empty lists, so any emission hides the loading view.
                View view2 = widgetLibraryFragment.getWidgetViewModel().getLoadingView();
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                }
                return Unit.INSTANCE;
        }
    }

    public final Fragment fragment;
    public final int selector;
}
