/*
 * Abstract data-binding base for a banner layout. It keeps final references to the card, overlay,
 * indicator, previous and next buttons, divider, counter text and the banner pager. A subclass
 * finds each of these in the inflated view tree and passes it to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

public abstract class BannerBinding extends ViewDataBinding {
  public static final int NONE;

  public final BannerViewPager bannerPager;

  public final CardView card;

  public final TextView counterText;

  public final View divider;

  public final IndicatorView indicator;

  public final AppCompatImageView nextButton;

  public final View overlay;

  public final AppCompatImageView prevButton;

  static {
    NONE = 0;
  }

  public BannerBinding(View view, CardView card, View overlay, IndicatorView indicator,
      AppCompatImageView prevButton, AppCompatImageView nextButton, View divider,
      TextView counterText, BannerViewPager bannerPager) {
    // No binding component and zero local observable slots are passed, so this base never
    // registers anything to watch for changes.
    super(null, view, 0);
    this.card = card;
    this.overlay = overlay;
    this.indicator = indicator;
    this.prevButton = prevButton;
    this.nextButton = nextButton;
    this.divider = divider;
    this.counterText = counterText;
    this.bannerPager = bannerPager;
  }
}
