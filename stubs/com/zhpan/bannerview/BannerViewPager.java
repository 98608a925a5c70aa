// Stand-in for com.zhpan.bannerview.BannerViewPager (zhpan BannerViewPager): a RelativeLayout around
// a ViewPager2 that pages through the data given to create(list), loops and auto-plays (every 3 s by
// default) while attached, resumed and untouched, and drives an indicator (the one given to
// setIndicatorView, or a default IndicatorView at the bottom centre). Pages can be moved by data
// position (setCurrentItem/getCurrentItem), transformed (setPageTransformer), shown with their
// neighbours (setPageStyle), and watched (registerOnPageChangeCallback, with data positions).
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;
import com.zhpan.indicator.IndicatorView;
import com.zhpan.indicator.base.IIndicator;
import com.zhpan.indicator.option.IndicatorOptions;
import java.util.List;

public class BannerViewPager<T> extends RelativeLayout implements DefaultLifecycleObserver {

    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IndicatorOptions indicatorOptions = new IndicatorOptions();
    @Nullable
    private IIndicator indicator;
    private boolean customIndicator;
    @Nullable
    private BaseBannerAdapter<T> adapter;
    /**
     * Always true in this stub, with no setter; in the library, setAutoPlay can turn auto-play
     * off.
     */
    private final boolean autoPlay = true;
    /**
     * Always true in this stub; in the library, setCanLoop can turn looping off, and then create,
     * setCurrentItem and startLoop act on plain adapter positions.
     */
    private final boolean canLoop = true;
    /**
     * Fixed at 3000 ms in this stub; in the library, setInterval changes the auto-play delay.
     */
    private final int interval = 3000;
    private boolean looping;
    private boolean multiPageStyled;
    public static final int PAGE_STYLE_NORMAL = 0;
    @Nullable
    private ViewPager2.OnPageChangeCallback userPageCallback;
    private final CompositePageTransformer pageTransformers = new CompositePageTransformer();

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter == null || adapter.getListSize() <= 1) {
                looping = false;
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getItemCount()) next = 0;
            viewPager.setCurrentItem(next, true);
            handler.postDelayed(this, interval);
        }
    };

    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (indicator != null && adapter != null && adapter.getListSize() > 0) {
                indicator.onPageScrolled(adapter.getRealPosition(position), positionOffset, positionOffsetPixels);
            }
            if (userPageCallback != null && adapter != null && adapter.getListSize() > 0) {
                userPageCallback.onPageScrolled(adapter.getRealPosition(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (indicator != null && adapter != null && adapter.getListSize() > 0) {
                indicator.onPageSelected(adapter.getRealPosition(position));
            }
            if (userPageCallback != null && adapter != null && adapter.getListSize() > 0) {
                userPageCallback.onPageSelected(adapter.getRealPosition(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (indicator != null) indicator.onPageScrollStateChanged(state);
            if (userPageCallback != null) userPageCallback.onPageScrollStateChanged(state);
        }
    };

    public BannerViewPager(@NonNull Context context) {
        this(context, null);
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(pageCallback);
        viewPager.setPageTransformer(pageTransformers);
    }

    // ---------------------------------------------------------------- configuration

    public BannerViewPager<T> setAdapter(@NonNull BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setLifecycleRegistry(@NonNull Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    /** Uses indicator (placed by the caller's own layout) instead of the built-in one. */
    public BannerViewPager<T> setIndicatorView(@NonNull IIndicator indicator) {
        if (this.indicator instanceof View && !customIndicator) removeView((View) this.indicator);
        this.indicator = indicator;
        this.customIndicator = true;
        return this;
    }

    /** Same as setLifecycleRegistry: the banner pauses, resumes and stops its loop with lifecycle. */
    public BannerViewPager<T> registerLifecycleObserver(@NonNull Lifecycle lifecycle) {
        return setLifecycleRegistry(lifecycle);
    }

    /** The callback gets real (data) positions, not the looping adapter's positions. */
    public BannerViewPager<T> registerOnPageChangeCallback(@NonNull ViewPager2.OnPageChangeCallback callback) {
        this.userPageCallback = callback;
        return this;
    }

    /** Adds transformer to the pages' transformers (after the page-style margin, if any). */
    public BannerViewPager<T> setPageTransformer(@Nullable ViewPager2.PageTransformer transformer) {
        if (transformer != null) {
            pageTransformers.addTransformer(transformer);
            viewPager.requestTransform();
        }
        return this;
    }

    /**
     * PAGE_STYLE_NORMAL (0) shows one page; MULTI_PAGE (2) and its OVERLAP (4) / SCALE (8) variants
     * reveal the neighbouring pages at both sides, 20 dp apart and 20 dp wide.
     */
    public BannerViewPager<T> setPageStyle(int pageStyle) {
        // In this stub, every style other than PAGE_STYLE_NORMAL gets the same fixed 20 dp margin
        // and padding, and only the first such call has any effect. The library instead adds its
        // own scaling or overlap transformer for the SCALE and OVERLAP styles, and lets
        // setPageMargin and setRevealWidth change the sizes.
        if (pageStyle == PAGE_STYLE_NORMAL || multiPageStyled) return this;
        multiPageStyled = true;
        int margin = (int) (20 * getResources().getDisplayMetrics().density);
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) child;
            int padding = margin + margin;
            if (viewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
                recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom());
            } else {
                recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), padding);
            }
            recyclerView.setClipToPadding(false);
        }
        pageTransformers.addTransformer(new MarginPageTransformer(margin));
        viewPager.setOffscreenPageLimit(2);
        viewPager.requestTransform();
        return this;
    }

    /** The data position of the page shown. */
    public int getCurrentItem() {
        if (adapter == null || adapter.getListSize() == 0) return viewPager.getCurrentItem();
        return adapter.getRealPosition(viewPager.getCurrentItem());
    }

    /**
     * Moves to data position item (smoothly). When looping, stepping past the last page goes on to
     * the first and stepping back from the first goes to the last, moving one page.
     */
    public void setCurrentItem(int item) {
        int size = adapter == null ? 0 : adapter.getListSize();
        if (canLoop && size > 1) {
            int current = viewPager.getCurrentItem();
            int realPosition = adapter.getRealPosition(current);
            if (item == realPosition) return;
            if (item == 0 && realPosition == size - 1) {
                viewPager.setCurrentItem(current + 1, true);
            } else if (realPosition == 0 && item == size - 1) {
                viewPager.setCurrentItem(current - 1, true);
            } else {
                viewPager.setCurrentItem(current + (item - realPosition), true);
            }
        } else {
            viewPager.setCurrentItem(item, true);
        }
    }

    public BannerViewPager<T> setIndicatorGap(int gap) {
        indicatorOptions.setSliderGap(gap);
        return this;
    }

    /** Both the normal and the checked slider become circles of this radius (px). */
    public BannerViewPager<T> setIndicatorSliderRadius(int radius) {
        indicatorOptions.setSliderWidth(radius * 2f, radius * 2f);
        indicatorOptions.setSliderHeight(radius * 2f);
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(@ColorInt int normalColor, @ColorInt int checkedColor) {
        indicatorOptions.setSliderColor(normalColor, checkedColor);
        return this;
    }

    // ---------------------------------------------------------------- data

    /** Builds the banner from data; call after the adapter and options are set. */
    public void create(@Nullable List<? extends T> data) {
        if (adapter == null) throw new NullPointerException("You must set adapter for BannerViewPager");
        stopLoop();
        adapter.setCanLoop(canLoop);
        adapter.setData(data);
        viewPager.setAdapter(adapter);
        int size = adapter.getListSize();
        if (size > 1 && canLoop) {
            int middle = BaseBannerAdapter.MAX_VALUE / 2;
            viewPager.setCurrentItem(middle - middle % size, false);
        }
        setupIndicator(size);
        startLoop();
    }

    private void setupIndicator(int size) {
        if (indicator == null) {
            IndicatorView view = new IndicatorView(getContext());
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.addRule(CENTER_HORIZONTAL);
            lp.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
            addView(view, lp);
            indicator = view;
            customIndicator = false;
        }
        indicatorOptions.setPageSize(size);
        indicatorOptions.setCurrentPosition(adapter != null && size > 0 ? adapter.getRealPosition(viewPager.getCurrentItem()) : 0);
        indicator.setIndicatorOptions(indicatorOptions);
        if (indicator instanceof View) ((View) indicator).setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        indicator.notifyDataChanged();
    }

    // ---------------------------------------------------------------- auto play

    public void startLoop() {
        if (looping || !autoPlay || adapter == null || adapter.getListSize() <= 1 || !isAttachedToWindow()) return;
        looping = true;
        handler.postDelayed(loopRunnable, interval);
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(loopRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        startLoop();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        stopLoop();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        stopLoop();
        owner.getLifecycle().removeObserver(this);
    }
}
