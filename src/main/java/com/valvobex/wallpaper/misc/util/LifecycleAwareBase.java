package com.valvobex.wallpaper.misc.util;

import androidx.lifecycle.A_2;

/**
 * Abstract and empty. Concrete subclasses must implement every interface method.
 */
public abstract class LifecycleAwareBase implements A_2 {
}
