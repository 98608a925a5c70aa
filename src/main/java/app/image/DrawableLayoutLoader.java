/*
 * Loads a drawable into a view's background once the view has been laid out, using the view's
 * measured width and height as the Glide target size. The listener detaches itself on the first
 * layout change, so the load runs once. It hands the result to a VariantBackgroundTarget, which
 * sets the background only if the view's tag still equals this loader's tag.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public final class DrawableLayoutLoader implements View.OnLayoutChangeListener {
    public final String tag;
    public final Drawable drawable;
    public final View view;
    public final int variant;

    public DrawableLayoutLoader(View view, Drawable drawable, String tag, int variant) {
        this.variant = variant;
        this.view = view;
        this.drawable = drawable;
        this.tag = tag;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Variant 0 center-crops and reports to target variant 0. Every other value loads without
        // a transform and uses target variant 2, which applies the result the same way.
        switch (variant) {
            default: {
                this.view.removeOnLayoutChangeListener(this);
                RequestBuilder<Drawable> requestBuilder = (RequestBuilder<Drawable>)
                        Glide.with(this.view).load(drawable)
                                .override(this.view.getMeasuredWidth(), this.view.getMeasuredHeight());
                requestBuilder.into(new VariantBackgroundTarget(this, 2));
                break;
            }
            case 0: {
                this.view.removeOnLayoutChangeListener(this);
                RequestBuilder<Drawable> requestBuilder = (RequestBuilder<Drawable>)
                        ((RequestBuilder<Drawable>) Glide.with(this.view).asDrawable().load(drawable)
                                .transform(new CenterCrop()))
                                .override(this.view.getMeasuredWidth(), this.view.getMeasuredHeight());
                requestBuilder.into(new VariantBackgroundTarget(this, 0));
                break;
            }
        }
    }
}
