/*
 * Base data binding for the privacy consent layout, holding the title, icon, description, action
 * and divider views and a PrivacyViewModel that the subclass's click handling reads.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import com.valvobex.wallpaper.ui.privacy.PrivacyViewModel;

public abstract class PrivacyBinding extends androidx.databinding.ViewDataBinding {
    public static final int NO_FLAGS = 0;
    public final View iconView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView actionView;
    public final View dividerView;
    public PrivacyViewModel viewModel;

    public PrivacyBinding(View view, TextView titleView, View iconView, TextView descriptionView, TextView actionView, View dividerView) {
        // No local field slots, so nothing in this layout is observed.
        super(null, view, 0);
        this.titleView = titleView;
        this.iconView = iconView;
        this.descriptionView = descriptionView;
        this.actionView = actionView;
        this.dividerView = dividerView;
    }
}
