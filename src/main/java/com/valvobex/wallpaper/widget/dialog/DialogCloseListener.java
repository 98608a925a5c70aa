/*
 * Click listener that calls dismissAd on the held WidgetDialogPresenter; the clicked view itself
 * is ignored.
 */
package com.valvobex.wallpaper.widget.dialog;

import android.view.View;

public final class DialogCloseListener implements View.OnClickListener {
    public final WidgetDialogPresenter dialog;

    public DialogCloseListener(WidgetDialogPresenter widgetDialogPresenter) {
        this.dialog = widgetDialogPresenter;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismissAd();
    }
}
