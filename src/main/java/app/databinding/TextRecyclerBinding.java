package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.v_2;
import androidx.recyclerview.widget.RecyclerView;

import com.valvobex.wallpaper.ui.feed.WallpapersViewModel;

/**
 * Abstract binding with a title and a list. feedAdapter is a WallpapersViewModel field with no
 * setter here.
 */
public abstract class TextRecyclerBinding extends v_2 {
    public static final int UNSET;
    public WallpapersViewModel feedAdapter;
    public final TextView titleText;
    public final RecyclerView recyclerList;

    static {
        UNSET = 0;
    }

    public TextRecyclerBinding(final View view, final TextView titleText, final RecyclerView recyclerList) {
        super(view, 3, null);
        this.titleText = titleText;
        this.recyclerList = recyclerList;
    }
}
