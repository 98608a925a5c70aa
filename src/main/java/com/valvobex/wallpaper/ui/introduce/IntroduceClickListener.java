/*
 * Handles clicks on the intro pager screen. One listener class serves two buttons, and the mode
 * passed at construction picks which. Mode 0 logs an analytics click, then either moves the
 * ViewPager2 forward one page or, on the final page, opens MainActivity and finishes the intro.
 * Any other mode jumps to the last page. Both paths read the page count from the pager adapter's
 * data, so that list must match the pages shown.
 */
package com.valvobex.wallpaper.ui.introduce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.valvobex.wallpaper.misc.report.AnalyticsLogger;
import com.valvobex.wallpaper.ui.main.MainActivity;

import app.databinding.IntroduceBinding;

import kotlin.Unit;

public final class IntroduceClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick: 0 is the advance-or-finish button, and any other value jumps to
     * the end.
     */
    public final int mode;
    public final IntroduceActivity activity;

    public IntroduceClickListener(IntroduceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        IntroduceActivity $activity = this.activity;
        switch (this.mode) {
            default:
                // Jump straight to the last page.
                // A failure (no binding yet) is swallowed, as runCatching did.
                try {
                    ((IntroduceBinding) $activity.getBinding()).viewPager.setCurrentItem($activity.getPagerAdapter().getData().size() - 1);
                } catch (Throwable th) {
                    // ignored
                }
                return;
            case 0:
                int position = ((IntroduceBinding) $activity.getBinding()).viewPager.getCurrentItem();
                // The analytics index counts from one and stops at 3: position 0 gives 1, position
                // 1 gives 2, and position 2 or later gives 3.
                int index = position >= 2 ? 3 : position + 1;
                Bundle bundle = new Bundle();
                bundle.putString("name", String.valueOf(index));
                Unit unit = Unit.INSTANCE;
                AnalyticsLogger.INSTANCE.logEvent("featureintroduce_start", "click", bundle);
                // Last-page check: with 4 pages, position 3 equals size minus 1, so the click
                // leaves the intro instead of paging.
                if (position == $activity.getPagerAdapter().getData().size() - 1) {
                    // Skips navigation once the activity is finishing, so a second quick click
                    // cannot start MainActivity again.
                    if ($activity.isFinishing()) {
                        return;
                    }
                    String intentExtra = $activity.getIntent().getStringExtra("destination");
                    Intent intent = new Intent($activity, MainActivity.class);
                    // Passes the incoming destination extra on unchanged; it is null when the
                    // intro was started without one.
                    intent.putExtra("destination", intentExtra);
                    $activity.startActivity(intent);
                    $activity.finish();
                    return;
                }
                ViewPager2 viewPager2 = ((IntroduceBinding) $activity.getBinding()).viewPager;
                viewPager2.setCurrentItem(position + 1);
                return;
        }
    }
}
