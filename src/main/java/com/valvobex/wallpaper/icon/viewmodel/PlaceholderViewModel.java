package com.valvobex.wallpaper.icon.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Adds no fields or methods to ViewModel.
 */
public final class PlaceholderViewModel extends ViewModel {
}
