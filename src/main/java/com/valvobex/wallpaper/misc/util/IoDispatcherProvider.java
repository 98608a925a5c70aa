/*
 * A coroutine scope singleton whose context is the Main dispatcher, so work launched in it runs on
 * the UI thread.
 */
package com.valvobex.wallpaper.misc.util;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class IoDispatcherProvider implements CoroutineScope {

	public static final MainCoroutineDispatcher dispatcher;

	public static final IoDispatcherProvider instance;

	public IoDispatcherProvider() {
	}

	static {
		instance = new IoDispatcherProvider();

		// Dispatchers.getMain needs a main-dispatcher implementation on the classpath, or its
		// first use fails.
		dispatcher = Dispatchers.getMain();
	}

	@Override  // kotlinx.coroutines.CoroutineScope
	public final CoroutineContext getCoroutineContext() {
		return IoDispatcherProvider.dispatcher;
	}
}
