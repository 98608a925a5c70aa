/*
 * Abstract data-binding base that keeps a shadow layout and its label. It registers zero
 * observable slots and takes no binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;

public abstract class ShadowBinding extends ViewDataBinding {
  public final TextView label;

  public final ShadowLayout shadowLayout;

  public ShadowBinding(View view, ShadowLayout shadowLayout, TextView label) {
    super(null, view, 0);
    this.shadowLayout = shadowLayout;
    this.label = label;
  }
}
