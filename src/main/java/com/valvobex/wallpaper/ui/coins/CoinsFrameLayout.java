package com.valvobex.wallpaper.ui.coins;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Protected constructor. Subclasses pass through the Context the view works in.
 */
public abstract class CoinsFrameLayout extends FrameLayout {

	protected CoinsFrameLayout(Context context) {
		super(context);
	}
}
