package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.v_2;

import com.lihang.ShadowLayout;

public abstract class ShadowBinding extends v_2 {
  public final TextView label;

  public final ShadowLayout shadowLayout;

  /**
   * Views are passed in directly, so the caller decides which shadowLayout and label are bound.
   */
  public ShadowBinding(View view, ShadowLayout shadowLayout, TextView label) {
    super(view, 0, null);
    this.shadowLayout = shadowLayout;
    this.label = label;
  }
}
