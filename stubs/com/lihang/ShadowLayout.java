// Stand-in for com.lihang.ShadowLayout (lihangleo2 ShadowLayout): a FrameLayout whose content
// background colour is set by setLayoutBackground. The shadow itself is not drawn.
package com.lihang;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ShadowLayout extends FrameLayout {
    private final GradientDrawable layoutBackground = new GradientDrawable();

    public ShadowLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the colour of the content background. */
    public void setLayoutBackground(@ColorInt int color) {
        layoutBackground.setColor(color);
        setBackground(layoutBackground);
    }

}
