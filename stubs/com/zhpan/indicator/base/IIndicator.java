// Stand-in for com.zhpan.indicator.base.IIndicator (zhpan ViewPagerIndicator): what a banner drives.
package com.zhpan.indicator.base;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import com.zhpan.indicator.option.IndicatorOptions;

public interface IIndicator extends ViewPager.OnPageChangeListener {
    void notifyDataChanged();

    void setIndicatorOptions(@NonNull IndicatorOptions options);
}
