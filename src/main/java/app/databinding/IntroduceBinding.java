/*
 * Wraps the views of the introduction layout so callers reach them through fields instead of
 * repeated lookups. A binding is built only through bind, either on an existing view tree or after
 * an inflate method inflates activity_introduce. bind checks five child views in a fixed order and
 * either returns a binding holding all of them or throws. getRoot hands back the ConstraintLayout
 * root for setContentView or a container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.valvobex.wallpaper.R;
import com.valvobex.wallpaper.widget.utils.IndicatorView;

import binding.ViewBindingRef;
import util.ViewBindings;

/**
 * View binding of the feature introduction (activity_introduce): the page pager, its dot
 * indicator, the next/start button, the skip image and the bottom native-ad card.
 */
public final class IntroduceBinding implements ViewBindingRef {
    public final ConstraintLayout rootLayout;
    public final CardView adLayout;
    public final IndicatorView indicator;
    public final ImageView imageView;
    public final TextView textView;
    public final ViewPager2 vpIntroduce;
    /** The same pager as vpIntroduce. */
    public final ViewPager2 viewPager;

    public IntroduceBinding(ConstraintLayout rootLayout, CardView adLayout, IndicatorView indicator,
                            ImageView imageView, TextView textView, ViewPager2 vpIntroduce) {
        this.rootLayout = rootLayout;
        this.adLayout = adLayout;
        this.indicator = indicator;
        this.imageView = imageView;
        this.textView = textView;
        this.vpIntroduce = vpIntroduce;
        this.viewPager = vpIntroduce;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is attached
     * nowhere.
     */
    public static IntroduceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static IntroduceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root rather than the
        // parent, which bind needs to cast, so attaching is done by hand afterwards. A non-null
        // parent still supplies layout params. If attachToParent is true and parent is null,
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_introduce, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static IntroduceBinding bind(View rootView) {
        int id;
        // Each lookup stores its id before searching, so when one returns null the break leaves id
        // naming the first missing view in this order. For example, a layout lacking only the
        // indicator reports introduce_indicator.
        missingId: {
            id = R.id.introduce_ad_layout;
            CardView adLayout = (CardView) ViewBindings.findChildViewById(id, rootView);
            if (adLayout == null) break missingId;

            id = R.id.introduce_indicator;
            IndicatorView indicator = (IndicatorView) ViewBindings.findChildViewById(id, rootView);
            if (indicator == null) break missingId;

            id = R.id.iv_introduce_skip;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(id, rootView);
            if (imageView == null) break missingId;

            id = R.id.tv_introduce_next;
            TextView textView = (TextView) ViewBindings.findChildViewById(id, rootView);
            if (textView == null) break missingId;

            id = R.id.vp_introduce;
            ViewPager2 vpIntroduce = (ViewPager2) ViewBindings.findChildViewById(id, rootView);
            if (vpIntroduce == null) break missingId;

            // The root must itself be a ConstraintLayout; any other root type throws
            // ClassCastException here, after all five children were found.
            return new IntroduceBinding((ConstraintLayout) rootView, adLayout, indicator, imageView,
                    textView, vpIntroduce);
        }
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
