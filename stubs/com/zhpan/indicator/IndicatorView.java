// Stand-in for com.zhpan.indicator.IndicatorView (zhpan ViewPagerIndicator): draws one circle per
// page, the current page's in the checked colour. Pages are told by the banner (IIndicator).
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zhpan.indicator.base.IIndicator;
import com.zhpan.indicator.option.IndicatorOptions;

public class IndicatorView extends View implements IIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IndicatorOptions options = new IndicatorOptions();

    public IndicatorView(@NonNull Context context) {
        this(context, null);
    }

    public IndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setIndicatorOptions(@NonNull IndicatorOptions options) {
        this.options = options;
        notifyDataChanged();
    }

    @Override
    public void notifyDataChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        options.setSlideProgress(positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        options.setCurrentPosition(position);
        options.setSlideProgress(0f);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float diameter() {
        return Math.max(options.getNormalSliderWidth(), options.getCheckedSliderWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pages = options.getPageSize();
        float d = diameter();
        int width = pages <= 0 ? 0 : (int) Math.ceil(pages * d + (pages - 1) * options.getSliderGap());
        int height = (int) Math.ceil(d);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * Draws only circles and never reads the slide progress, so the checked dot moves only on
     * onPageSelected; the library's indicator also offers other slider styles and animated slide
     * modes.
     */
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int pages = options.getPageSize();
        if (pages <= 1) return;
        float d = diameter();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < pages; i++) {
            boolean checked = i == options.getCurrentPosition();
            float w = checked ? options.getCheckedSliderWidth() : options.getNormalSliderWidth();
            float cx = getPaddingLeft() + i * (d + options.getSliderGap()) + d / 2f;
            paint.setColor(checked ? options.getCheckedSliderColor() : options.getNormalSliderColor());
            canvas.drawCircle(cx, cy, w / 2f, paint);
        }
    }
}
