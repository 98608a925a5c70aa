package com.valvobex.wallpaper.ui.coins;

import android.widget.FrameLayout;

/**
 * Protected no-argument constructor. Subclasses have no Context to pass through.
 */
public abstract class CoinsFrameLayout extends FrameLayout {

	protected CoinsFrameLayout() {
		super(null);
	}
}
