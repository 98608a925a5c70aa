package t0;

import android.text.TextPaint;

/**
 * Checks with a paint of the default typeface whether the system draws a code point sequence
 * as one glyph. {@link #b} holds a per-thread builder the checks reuse.
 */
public class c_2 {
    private static final int PAINT_TEXT_SIZE = 10;

    public static final ThreadLocal<StringBuilder> b = new ThreadLocal<>();

    public final TextPaint a;

    public c_2() {
        a = new TextPaint();
        a.setTextSize(PAINT_TEXT_SIZE);
    }
}
