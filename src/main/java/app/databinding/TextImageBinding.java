/*
 * Abstract binding base keeping two AppCompatTextViews and an AppCompatImageView as a subclass
 * passes them, with no binding component, variables or observable fields.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextImageBinding extends ViewDataBinding {
    public static final int UNSET;
    public final AppCompatTextView titleText;
    public final AppCompatImageView iconView;
    public final AppCompatTextView subtitleText;

    static {
        UNSET = 0;
    }

    public TextImageBinding(final View view, final AppCompatTextView titleText, final AppCompatImageView iconView, final AppCompatTextView subtitleText) {
        super(null, view, 0);
        this.titleText = titleText;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
    }
}
