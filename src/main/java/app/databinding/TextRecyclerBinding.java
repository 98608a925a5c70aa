package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvobex.wallpaper.ui.feed.WallpapersViewModel;

/**
 * Abstract binding with a title and a list. feedViewModel is a WallpapersViewModel field with no
 * setter here.
 */
public abstract class TextRecyclerBinding extends ViewDataBinding {
    public static final int UNSET;
    public WallpapersViewModel feedViewModel;
    public final TextView titleText;
    public final RecyclerView recyclerList;

    static {
        UNSET = 0;
    }

    public TextRecyclerBinding(final View view, final TextView titleText, final RecyclerView recyclerList) {
        super(null, view, 3);
        this.titleText = titleText;
        this.recyclerList = recyclerList;
    }
}
