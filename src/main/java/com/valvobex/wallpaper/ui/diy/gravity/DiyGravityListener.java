/*
 * Implements the toolbar, edit and layer event listeners in one object for DiyGravityActivity, and
 * turns each callback into a call on the activity, its layers view or its view model. Move up and
 * move down post DiyMakeAction codes 2 and 3 to the layers view. Refresh runs
 * GravityProgressUpdater on the UI thread, and back shows the exit dialog using DiyGravityFunction
 * types 4 and 5. onImagePicked removes the wallpaper's elements that match a layer's uri.
 */
package com.valvobex.wallpaper.ui.diy.gravity;

import android.net.Uri;

import androidx.lifecycle.LifecycleOwnerKt;

import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper;
import com.valvobex.wallpaper.data.model.diy.GravityElement;
import com.valvobex.wallpaper.misc.report.ReportEvents;
import com.valvobex.wallpaper.misc.util.ReportingExceptionHandler;
import com.valvobex.wallpaper.ui.diy.make.DiyMakeView;

import app.databinding.DiyGravityBinding;
import diy.DiyEditListener;
import diy.DiyLayerEventListener;
import diy.DiyMakeAction;
import layer.BaseLayer;
import layer.UriLayerItem;
import diy.preview.ToolBarListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DiyGravityListener implements ToolBarListener, DiyEditListener, DiyLayerEventListener {
    public final DiyGravityActivity activity;

    public DiyGravityListener(DiyGravityActivity diyGravityActivity) {
        this.activity = diyGravityActivity;
    }

    @Override
    public void onMoveDownClick() {
        int i = DiyGravityActivity.DEFAULT_INT;
        DiyMakeView layers = ((DiyGravityBinding) this.activity.getBinding()).layers;
        // Code 3 is the move-down action; onMoveUpClick posts code 2 to the same layers view.
        layers.postUniqueRunnable(new DiyMakeAction(layers, 3));
    }

    @Override
    public void onMoveUpClick() {
        int i = DiyGravityActivity.DEFAULT_INT;
        DiyMakeView layers = ((DiyGravityBinding) this.activity.getBinding()).layers;
        layers.postUniqueRunnable(new DiyMakeAction(layers, 2));
    }

    @Override
    public void onRefreshRequested() {
        int i = DiyGravityActivity.DEFAULT_INT;
        DiyGravityActivity diyGravityActivity = this.activity;
        diyGravityActivity.getClass();
        // runOnUiThread makes sure the updater runs on the main thread, even when the refresh
        // request comes from another thread.
        diyGravityActivity.runOnUiThread(new GravityProgressUpdater(diyGravityActivity));
    }

    @Override
    public void onActionClick() {
        int i = DiyGravityActivity.DEFAULT_INT;
        DiyGravityActivity diyGravityActivity = this.activity;
        diyGravityActivity.launchPreview();
    }

    @Override
    public void onBackClick() {
        DiyGravityActivity diyGravityActivity = this.activity;
        // Type 4 only finishes the activity. Type 5 deletes the crop and temp files, logs the
        // redeem ok event and then finishes.
        diyGravityActivity.showExitDialog(new DiyGravityFunction(diyGravityActivity, 4), new DiyGravityFunction(diyGravityActivity, 5));
        int i = DiyGravityActivity.DEFAULT_INT;
        // The back click is logged as soon as the dialog is requested, whichever option is picked
        // afterwards.
        ReportEvents.INSTANCE.logLayoutItemWithExtra("diy_page", "back_click", diyGravityActivity.getViewModel().getParams());
    }

    @Override
    public void onImagePicked(BaseLayer baseLayer) {
        UriLayerItem uriLayerItem;
        // Layers that are not UriLayerItem leave the elements unchanged.
        if (baseLayer instanceof UriLayerItem) {
            uriLayerItem = (UriLayerItem) baseLayer;
        } else {
            uriLayerItem = null;
        }
        if (uriLayerItem != null) {
            int i = DiyGravityActivity.DEFAULT_INT;
            DiyGravityViewModel diyGravityViewModel = this.activity.getViewModel();
            Uri uri = uriLayerItem.uri;
            DiyGravityWallpaper wallpaper = diyGravityViewModel.getWallpaper();
            List<GravityElement> elements = wallpaper.getElements();
            // A null uri on the layer ends the method without changing any element.
            if (uri != null) {
                String uriString = uri.toString();
                if (uriString != null) {
                    // drop the elements that use the removed image
                    ArrayList listBuilder = (ArrayList) CollectionsKt.toMutableList((Collection) elements);
                    // GravityUriFilter, built from the uri string and 1, picks which elements are
                    // removed from the copy. The copy is then stored with setElements. For
                    // example, three elements with two matches leave one element, and loading is
                    // set to false.
                    CollectionsKt.removeAll(listBuilder, new GravityUriFilter(uriString, 1));
                    wallpaper.setElements(listBuilder);
                    // Loading becomes true only when no element is left after the removal.
                    diyGravityViewModel.getLoading().setValue(listBuilder.isEmpty());
                }
            }
        }
    }
}
