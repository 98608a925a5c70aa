/*
 * Collects values from a coroutine flow for the theme success screen. Type 0 treats each value as
 * a list and passes it to the activity's icon adapter. Any other type fills the two preview
 * images. A list of exactly two URL strings loads those URLs, and any other size loads two bundled
 * drawables. Both paths apply rounded corners and a placeholder. emit does its work at once and
 * returns Unit without suspending, so it ignores the continuation.
 */
package com.valvobex.wallpaper.icon.ui;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.databinding.ThemeSuccessBinding;
import com.valvobex.wallpaper.icon.adapter.StringIconAdapter;
import app.utils.ScreenUtils;
import com.valvobex.wallpaper.widget.utils.RoundedCornerTransform;
import kotlinx.coroutines.flow.FlowCollector;

public final class ThemeSuccessFlowCollector implements FlowCollector {
    public final int type;
    public final ThemeSuccessActivity activity;

    public ThemeSuccessFlowCollector(ThemeSuccessActivity activity, int t) {
        type = t;
        this.activity = activity;
    }

    /**
     * value must be a List in both branches, or the cast throws ClassCastException.
     */
    public final Object emit(Object value, Continuation continuation) {
        switch (type) {
            case 0: {
                List list = (List) value;
                // setList gets the whole emitted list, so each emission takes the place of what
                // the adapter showed before.
                activity.getIconAdapter().setList((Collection) list);
                return Unit.INSTANCE;
            }
            default: {
                List list = (List) value;
                // Two image URLs load into the previews; otherwise bundled drawables are shown.
                if (list.size() == 2) {
                    // The order is crossed over: the URL at index 1 goes to firstPreview and the
                    // one at index 0 goes to secondPreview.
                    com.bumptech.glide.RequestBuilder firstRequest = com.bumptech.glide.Glide.with(activity).load((String) list.get(1));
                    // Both previews round their corners with a radius of 8dp.
                    float firstRadius = ScreenUtils.INSTANCE.dpToPx(8);
                    // The placeholder resource is shown in the view while Glide loads the image.
                    com.bumptech.glide.RequestBuilder firstBuilder = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) firstRequest.transform(new RoundedCornerTransform(firstRadius)))
                            .placeholder(2131231592);
                    firstBuilder.into(((ThemeSuccessBinding) activity.getBinding()).firstPreview);
                    com.bumptech.glide.RequestBuilder secondRequest = com.bumptech.glide.Glide.with(activity).load((String) list.get(0));
                    float secondRadius = ScreenUtils.INSTANCE.dpToPx(8);
                    ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) secondRequest.transform(new RoundedCornerTransform(secondRadius)))
                            .placeholder(2131231592)).into(((ThemeSuccessBinding) activity.getBinding()).secondPreview);
                } else {
                    // Every size other than two, empty included, takes this path and ignores the
                    // list's contents.
                    com.bumptech.glide.RequestBuilder firstRequest = com.bumptech.glide.Glide.with(activity).load(new Integer(2131231619));
                    float firstRadius = ScreenUtils.INSTANCE.dpToPx(8);
                    com.bumptech.glide.RequestBuilder firstBuilder = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) firstRequest.transform(new RoundedCornerTransform(firstRadius)))
                            .placeholder(2131231592);
                    firstBuilder.into(((ThemeSuccessBinding) activity.getBinding()).firstPreview);
                    com.bumptech.glide.RequestBuilder secondRequest = com.bumptech.glide.Glide.with(activity).load(new Integer(2131231604));
                    float secondRadius = ScreenUtils.INSTANCE.dpToPx(8);
                    ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) secondRequest.transform(new RoundedCornerTransform(secondRadius)))
                            .placeholder(2131231592)).into(((ThemeSuccessBinding) activity.getBinding()).secondPreview);
                }
                return Unit.INSTANCE;
            }
        }
    }

}
