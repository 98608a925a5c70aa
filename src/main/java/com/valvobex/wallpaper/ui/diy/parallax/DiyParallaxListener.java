/*
 * Implements the toolbar, edit and layer event listeners in one object for DiyParallaxActivity,
 * and turns each callback into a call on the activity, its layers view or its view model. Move up
 * and move down post DiyMakeAction codes 2 and 3 to the layers view. Refresh runs
 * DiyParallaxRefreshRunnable on the UI thread, and back shows the exit dialog using
 * DiyParallaxFunction types 4 and 5. onImagePicked removes the wallpaper's layers that match a
 * layer's uri and updates two live data values.
 */
package com.valvobex.wallpaper.ui.diy.parallax;

import android.net.Uri;

import androidx.lifecycle.LifecycleOwnerKt;

import com.valvobex.wallpaper.data.model.diy.DiyParallaxWallpaper;
import com.valvobex.wallpaper.data.model.diy.ParallaxLayer;
import com.valvobex.wallpaper.misc.report.ReportEvents;
import com.valvobex.wallpaper.misc.util.ReportingExceptionHandler;
import com.valvobex.wallpaper.ui.diy.make.DiyMakeView;

import app.databinding.ParallaxActivityBinding;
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

public final class DiyParallaxListener implements ToolBarListener, DiyEditListener, DiyLayerEventListener {
    public final DiyParallaxActivity activity;

    public DiyParallaxListener(DiyParallaxActivity diyParallaxActivity) {
        this.activity = diyParallaxActivity;
    }

    @Override
    public void onMoveDownClick() {
        int i = DiyParallaxActivity.DEFAULT_INT;
        DiyMakeView layers = ((ParallaxActivityBinding) this.activity.getBinding()).layers;
        // Code 3 is the move-down action; onMoveUpClick posts code 2 to the same layers view.
        layers.postUniqueRunnable(new DiyMakeAction(layers, 3));
    }

    @Override
    public void onMoveUpClick() {
        int i = DiyParallaxActivity.DEFAULT_INT;
        DiyMakeView layers = ((ParallaxActivityBinding) this.activity.getBinding()).layers;
        layers.postUniqueRunnable(new DiyMakeAction(layers, 2));
    }

    @Override
    public void onRefreshRequested() {
        int i = DiyParallaxActivity.DEFAULT_INT;
        DiyParallaxActivity diyParallaxActivity = this.activity;
        diyParallaxActivity.getClass();
        // runOnUiThread makes sure the refresh runnable, which reads the layers view, runs on the
        // main thread.
        diyParallaxActivity.runOnUiThread(new DiyParallaxRefreshRunnable(diyParallaxActivity));
    }

    @Override
    public void onActionClick() {
        int i = DiyParallaxActivity.DEFAULT_INT;
        DiyParallaxActivity diyParallaxActivity = this.activity;
        diyParallaxActivity.launchPreview();
    }

    @Override
    public void onBackClick() {
        DiyParallaxActivity diyParallaxActivity = this.activity;
        // Type 4 only finishes the activity. Type 5 deletes the crop and temp files, logs the
        // redeem ok event and then finishes.
        diyParallaxActivity.showExitDialog(new DiyParallaxFunction(diyParallaxActivity, 4), new DiyParallaxFunction(diyParallaxActivity, 5));
        int i = DiyParallaxActivity.DEFAULT_INT;
        // The back click is logged as soon as the dialog is requested, whichever option is picked
        // afterwards.
        ReportEvents.INSTANCE.logLayoutItemWithExtra("diy_page", "back_click", diyParallaxActivity.getViewModel().getAnalyticsParams());
    }

    @Override
    public void onImagePicked(BaseLayer baseLayer) {
        UriLayerItem uriLayerItem;
        // Layers that are not UriLayerItem leave the wallpaper unchanged.
        if (baseLayer instanceof UriLayerItem) {
            uriLayerItem = (UriLayerItem) baseLayer;
        } else {
            uriLayerItem = null;
        }
        if (uriLayerItem != null) {
            int i = DiyParallaxActivity.DEFAULT_INT;
            DiyParallaxViewModel diyParallaxViewModel = this.activity.getViewModel();
            Uri uri = uriLayerItem.uri;
            DiyParallaxWallpaper wallpaper = diyParallaxViewModel.getWallpaper();
            List<ParallaxLayer> layers = wallpaper.getLayers();
            // A null uri on the layer ends the method without changing any layer.
            if (uri != null) {
                String uriString = uri.toString();
                if (uriString != null) {
                    // drop the layers that use the removed image
                    ArrayList listBuilder = (ArrayList) CollectionsKt.toMutableList((Collection) layers);
                    // UrlMatchPredicate, built from the uri string and 2, picks which layers are
                    // removed from the copy. The copy is then stored with setLayers. For example,
                    // two layers with one match leave one layer, and the enabled value is set to
                    // false.
                    CollectionsKt.removeAll(listBuilder, new UrlMatchPredicate(uriString, 2));
                    wallpaper.setLayers(listBuilder);
                    // Enabled becomes true only when no layer is left after the removal.
                    diyParallaxViewModel.getEnabledLiveData().setValue(listBuilder.isEmpty());
                    // hasLayerRoom is called only after setLayers, so any check it makes on the
                    // wallpaper sees the reduced list.
                    diyParallaxViewModel.getCanAddLayerLiveData().setValue(diyParallaxViewModel.hasLayerRoom());
                }
            }
        }
    }
}
