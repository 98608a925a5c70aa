package com.valvobex.wallpaper.icon.viewmodel;

import androidx.lifecycle.p0_2;

/**
 * Adds no fields or methods to p0_2.
 */
public final class PlaceholderViewModel extends p0_2 {
}
