package androidx.databinding;

import android.view.View;
import app.databinding.FeedItemBinding;
import app.databinding.TaskCardBinding;
import app.databinding.TaskDetailBinding;
import app.databinding.TaskRowBinding;
import com.valvobex.wallpaper.R;

/**
 * The layout-to-binding table the data-binding compiler generates for every app (DataBindingUtil
 * creates it by this name; the library does not ship it). It lists the layouts the app inflates
 * through DataBindingUtil, each with the binding class written for it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.coins_center__item_task_big) return new TaskDetailBinding(view);
        if (layoutId == R.layout.coins_center__item_task_small) return new TaskRowBinding(view);
        if (layoutId == R.layout.coins_center__item_task) return new TaskCardBinding(view);
        if (layoutId == R.layout.item_feed_ad) return FeedItemBinding.bind(view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
