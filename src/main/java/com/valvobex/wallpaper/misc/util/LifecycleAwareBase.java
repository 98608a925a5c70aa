/*
 * Empty abstract base that lets subclasses register as lifecycle observers.
 */
package com.valvobex.wallpaper.misc.util;

import androidx.lifecycle.LifecycleObserver;

public abstract class LifecycleAwareBase implements LifecycleObserver {
}
