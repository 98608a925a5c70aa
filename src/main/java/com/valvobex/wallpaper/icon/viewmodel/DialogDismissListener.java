/*
 * Click handler that dismisses the bottom-sheet dialog held by an AppListViewModel. The variant
 * only picks a switch branch, and both branches do the same thing, so any int works.
 */
package com.valvobex.wallpaper.icon.viewmodel;

import android.view.View;

import bottomsheet.AppBottomSheetDialog;

public final class DialogDismissListener implements View.OnClickListener {
    public final int variant;
    public final AppListViewModel viewModel;

    public DialogDismissListener(AppListViewModel appListViewModel, int variant) {
        this.variant = variant;
        this.viewModel = appListViewModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // Both variants dismiss the dialog.
        switch (this.variant) {
            case 0:
                // The dialog is looked up at click time rather than at construction, so the view
                // model can set or replace it later. When there is no dialog, the click is
                // ignored.
                AppBottomSheetDialog dialog = this.viewModel.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                AppBottomSheetDialog otherDialog = this.viewModel.getDialog();
                if (otherDialog != null) {
                    otherDialog.dismiss();
                    return;
                }
                return;
        }
    }
}
