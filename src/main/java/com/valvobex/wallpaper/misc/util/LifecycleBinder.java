/*
 * An Observer that takes each non-null LifecycleOwner it receives and adds to that owner's
 * lifecycle a DestroyCleanupObserver wrapping the stored bitmapTarget. Each emission adds one more
 * observer, even when the owner is the same.
 */
package com.valvobex.wallpaper.misc.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.bumptech.glide.load.resource.bitmap.b_2;

public final class LifecycleBinder implements Observer {

	public final b_2 bitmapTarget;

	public LifecycleBinder(b_2 bitmapTarget) {
		this.bitmapTarget = bitmapTarget;
	}

	@Override
	public final void onChanged(Object value) {
		LifecycleOwner owner = (LifecycleOwner)value;
		if (owner != null) {
			Lifecycle lifecycle = owner.getLifecycle();
			if (lifecycle != null) {
				lifecycle.addObserver(new DestroyCleanupObserver(this.bitmapTarget));
			}
		}
	}
}
