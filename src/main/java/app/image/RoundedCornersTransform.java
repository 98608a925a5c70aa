/*
 * Glide bitmap transformation that cuts the largest centered region of the source with the
 * target's aspect ratio and draws it into a rounded rectangle whose four corner radii can differ.
 * The radius fields and bitmapPool are public and must be set before transform runs. The pool
 * supplies the output bitmap and gets it back through the returned resource. updateDiskCacheKey
 * feeds in the same four radii, so cached results differ whenever any radius changes.
 */
package app.image;

import com.bumptech.glide.load.Transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class RoundedCornersTransform implements Transformation {
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public BitmapPool bitmapPool;

    @Override
    public Resource transform(Context context, Resource resource, int width, int height) {
        Bitmap source = (Bitmap) resource.get();
        int destWidth, destHeight;

        // A wide target keeps the full source width first. For example, a 200x100 target on a
        // 400x100 source gives height 200, which exceeds 100, so height becomes 100 and width
        // becomes 100*2 = 200.
        if (width > height) {
            destWidth = source.getWidth();
            destHeight = (int) (source.getWidth() * (float) (height / (float) width));
            if (destHeight > source.getHeight()) {
                destHeight = source.getHeight();
                destWidth = (int) (source.getHeight() * (float) (width / (float) height));
            }
        } else if (width < height) {
            destHeight = source.getHeight();
            destWidth = (int) (source.getHeight() * (float) (width / (float) height));
            if (destWidth > source.getWidth()) {
                destWidth = source.getWidth();
                destHeight = (int) (source.getWidth() * (float) (height / (float) width));
            }
        } else {
            // A square target uses the shorter source side for both sides.
            destWidth = Math.min(source.getWidth(), source.getHeight());
            destHeight = destWidth;
        }

        // exitar_x maps radii from target pixels to crop pixels. A 200-high crop for a 100-high
        // target gives 2, so a radius of 8 becomes 16.
        float exitar_x = (float) destHeight / height;
        float scaledTopLeft = topLeftRadius * exitar_x;
        float scaledBottomLeft = bottomLeftRadius * exitar_x;
        float scaledTopRight = topRightRadius * exitar_x;
        float scaledBottomRight = bottomRightRadius * exitar_x;

        // Create new bitmap and canvas with default configurations.
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        BitmapPool pool = bitmapPool;
        Bitmap output = pool.get(destWidth, destHeight, config);
        if (output == null) {
            output = Bitmap.createBitmap(destWidth, destHeight, config);
        }
        Canvas canvas = new Canvas(output);

        // Paint stuff and draw on canvas.
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Half the leftover source on each axis centers the crop. A 400x400 source with a 400x200
        // crop gives dy 100, so source rows 100 to 299 land on the output.
        int dx = (source.getWidth() - destWidth) / 2;
        int dy = (source.getHeight() - destHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF drawableRect = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        // Path.addRoundRect takes x and y radius pairs clockwise from top-left, so bottom-right
        // comes before bottom-left here.
        float[] radius = new float[]{scaledTopLeft, scaledTopLeft, scaledTopRight, scaledTopRight, scaledBottomRight, scaledBottomRight, scaledBottomLeft, scaledBottomLeft};
        Path path = new Path();
        path.addRoundRect(drawableRect, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);

        return BitmapResource.obtain(output, pool);
    }


    /**
     * Writes the corner radii, so they affect the disk cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ByteBuffer.allocate(16).putFloat(topLeftRadius).putFloat(topRightRadius)
                .putFloat(bottomLeftRadius).putFloat(bottomRightRadius).array());
    }
}
