/*
 * Handles the result of a weather load started from the widget dialog. It first hides the dialog's
 * progress bar and sets the progress label to the pinning text. It then pins the widget for the
 * stored city if weather arrived, or shows an error toast if the result was null. Each view step
 * checks the binding, the progress layout and the view for null first, so a dialog whose views are
 * gone skips that step.
 */
package com.valvobex.wallpaper.widget.dialog;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.valvobex.wallpaper.R;
import com.valvobex.wallpaper.WallpaperApplication;
import com.valvobex.wallpaper.widget.model.WeatherBean;
import com.valvobex.wallpaper.widget.model.WidgetInfo;

import dialogbinding.WidgetDialogBinding;

import app.AppContextHolder;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WeatherLoadCallback implements Function1 {
    /**
     * City name passed, together with widgetInfo, to pinWidget.
     */
    public final String cityName;
    public final WidgetDialogPresenter dialog;
    public final FragmentActivity fragment;
    public final WidgetInfo widgetInfo;

    public WeatherLoadCallback(WidgetDialogPresenter widgetDialogPresenter, FragmentActivity k2, WidgetInfo widgetInfo, String str) {
        this.dialog = widgetDialogPresenter;
        this.fragment = k2;
        this.widgetInfo = widgetInfo;
        this.cityName = str;
    }

    @Override
    public final Object invoke(Object obj) {
        WeatherBean weatherBean = (WeatherBean) obj;
        WidgetDialogPresenter widgetDialogPresenter = this.dialog;
        WidgetDialogBinding holder = widgetDialogPresenter.getBinding();
        if (holder != null) {
            WidgetDialogBinding.Progress progressBinding = holder.progressLayout;
            if (progressBinding != null) {
                View view = progressBinding.progressBar;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
        WidgetDialogBinding holder2 = widgetDialogPresenter.getBinding();
        if (holder2 != null) {
            WidgetDialogBinding.Progress progressBinding2 = holder2.progressLayout;
            if (progressBinding2 != null) {
                TextView textView = progressBinding2.label;
                if (textView != null) {
                    textView.setText(this.fragment.getString(R.string.progress_bar_pinning));
                }
            }
        }
        // A null WeatherBean means the load failed; the label has already switched to the pinning
        // text even then.
        if (weatherBean != null) {
            widgetDialogPresenter.pinWidget(this.fragment, this.widgetInfo, this.cityName);
        } else {
            // Toast length 0 is Toast.LENGTH_SHORT. Any exception from making or showing the toast
            // is swallowed, so the callback still returns Unit.
            try {
                WallpaperApplication wallpaperApplication = WallpaperApplication.instance;
                Toast.makeText(AppContextHolder.getAppContext(), R.string.tips_load_weather_error, 0).show();
            } catch (Exception unused) {
            }
        }
        return Unit.INSTANCE;
    }
}
