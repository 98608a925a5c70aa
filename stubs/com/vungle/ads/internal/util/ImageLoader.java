// Stand-in for an SDK internal that the merged glue in com/google/android/exoplayer2/video/a_2.kt
// calls (the SDK is not on the class path and is not rebuilt): only the called member, doing the
// plainest thing its caller's line means.
package com.vungle.ads.internal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ImageLoader {
    /** Decodes the image file and hands over its size. */
    public static void b(String path, Function2<Object, Object, Unit> onSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        onSize.invoke(options.outWidth, options.outHeight);
    }

    /** Decodes the image file and hands over the bitmap (null when it can't be read). */
    public static void a(String path, Function1<Object, Unit> onBitmap) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        onBitmap.invoke(bitmap);
    }
}
