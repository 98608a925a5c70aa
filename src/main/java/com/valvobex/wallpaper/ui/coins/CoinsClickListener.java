/*
 * A click listener whose action depends on kind. Kind 0 finishes a CoinsCenterActivity. Any other
 * kind marks a CoinMoreReportDialog as confirmed and, when the dialog has args, logs an ok_click
 * analytics event built from them. It then dismisses the dialog.
 */
package com.valvobex.wallpaper.ui.coins;

import android.os.Bundle;
import android.view.View;

import com.valvobex.wallpaper.data.model.args.CoinMoreReportArgs;
import com.valvobex.wallpaper.misc.report.AnalyticsLogger;
import com.valvobex.wallpaper.misc.report.ReportEvents;

/**
 * Kind 0 closes CoinsCenterActivity. Any other kind handles the CoinMoreReportDialog confirm
 * click.
 */
public final class CoinsClickListener implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public CoinsClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                int requestCode = CoinsCenterActivity.requestCode;
                ((CoinsCenterActivity) this.target).finish();
                return;
            }
            default:
                CoinMoreReportDialog coinMoreDialogFragment = (CoinMoreReportDialog) this.target;
                // -1 is the value Android uses for RESULT_OK; it is set before dismissal, so it is
                // already in place when the dialog closes.
                coinMoreDialogFragment.resultCode = -1;
                CoinMoreReportArgs coinMoreReportArgs = coinMoreDialogFragment.args;
                // With null args no event is logged, but the dialog is still dismissed below.
                if (coinMoreReportArgs != null) {
                    Bundle bundle = ReportEvents.INSTANCE.putTotalAndVersion(coinMoreReportArgs.getTotal(), 2, coinMoreReportArgs.getExtraBundle());
                    bundle.putString("source", coinMoreReportArgs.getSource());
                    // Type and count are stored as decimal strings, so a count of 3 is sent as
                    // "3".
                    bundle.putString("type", String.valueOf(coinMoreReportArgs.getType()));
                    bundle.putString("cnt", String.valueOf(coinMoreReportArgs.getCount()));
                    AnalyticsLogger.INSTANCE.logEvent("more_coin_reward_dialog", "ok_click", bundle);
                }

                com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(coinMoreDialogFragment);
                return;
        }
    }
}
