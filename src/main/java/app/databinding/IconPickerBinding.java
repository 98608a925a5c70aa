/*
 * Base binding for an icon list screen, holding its title text, its RecyclerView and a themes view
 * model field.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvobex.wallpaper.icon.viewmodel.ThemesViewModel;

abstract public class IconPickerBinding extends androidx.databinding.ViewDataBinding {
    public static final int NO_FLAGS = 0;
    public final RecyclerView iconList;
    public ThemesViewModel viewModel;
    public final TextView titleView;

    public IconPickerBinding(View _root,
            TextView titleView, RecyclerView iconList) {
        // Reserves three local field slots for observables a subclass may register.
        super(null, _root, 3);
        this.titleView = titleView;
        this.iconList = iconList;
    }
}
