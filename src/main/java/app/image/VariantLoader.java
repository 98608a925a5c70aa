package app.image;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * One-shot layout listener that loads the image file at filePath at the view's measured size as
 * its background; the result goes to target variant 3, which compares the view tag with filePath.
 */
public final class VariantLoader implements View.OnLayoutChangeListener {
    public final View parent;
    public final String filePath;

    public VariantLoader(View parent, String filePath) {
        this.parent = parent;
        this.filePath = filePath;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed before loading, so later layouts start no new requests.
        this.parent.removeOnLayoutChangeListener(this);
        Glide.with(this.parent).load(filePath)
                .transform(new CenterCrop())
                .override(this.parent.getMeasuredWidth(), this.parent.getMeasuredHeight())
                .into(new VariantBackgroundTarget(this, 3));
    }
}
