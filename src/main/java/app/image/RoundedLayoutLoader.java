/*
 * Once the view has been laid out, loads the placeholder drawable center-cropped and then rounded
 * at the view's measured size. The result goes to VariantBackgroundTarget variant 1, which sets it
 * as the background only while the view's tag equals this loader's tag. The listener removes
 * itself first, so the load runs a single time.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public final class RoundedLayoutLoader implements View.OnLayoutChangeListener {
    public final float radius;
    public final String tag;
    public final Drawable placeholder;
    public final View view;

    public RoundedLayoutLoader(View view, Drawable placeholder, float radius, String tag) {
        this.view = view;
        this.placeholder = placeholder;
        this.radius = radius;
        this.tag = tag;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        this.view.removeOnLayoutChangeListener(this);
        RequestBuilder<Drawable> requestBuilder;
        // The radius is truncated for RoundedCorners, so 7.9 becomes 7. Cropping comes first so
        // the corners fall on the cropped edges.
        requestBuilder = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) Glide.with(this.view)
                .load(placeholder)
                .transform(new CenterCrop(), new RoundedCorners((int) radius)))
                .override(this.view.getMeasuredWidth(), this.view.getMeasuredHeight());

        requestBuilder.into(
                new VariantBackgroundTarget(this, 1));
    }
}
