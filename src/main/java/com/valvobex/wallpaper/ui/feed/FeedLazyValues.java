/*
 * Two shared values, each created by ObjectFactory on first access, with codes 24 and 25.
 */
package com.valvobex.wallpaper.ui.feed;

import app.base.ObjectFactory;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class FeedLazyValues {
    public static final Lazy lazyFirst = LazyKt.lazy(new ObjectFactory(24));
    public static final Lazy lazySecond = LazyKt.lazy(new ObjectFactory(25));
}
