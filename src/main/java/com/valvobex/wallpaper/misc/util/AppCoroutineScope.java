/*
 * A coroutine scope singleton whose context is only the Default dispatcher, so work launched in it
 * runs on the shared background thread pool.
 */
package com.valvobex.wallpaper.misc.util;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class AppCoroutineScope implements CoroutineScope {

	public static final CoroutineDispatcher dispatcher;

	public static final AppCoroutineScope instance;

	public AppCoroutineScope() {
	}

	static {
		instance = new AppCoroutineScope();

		dispatcher = Dispatchers.getDefault();
	}

	@Override  // kotlinx.coroutines.CoroutineScope
	public final CoroutineContext getCoroutineContext() {
		// The context holds no Job, so this scope has nothing that could cancel all of its
		// coroutines at once.
		return AppCoroutineScope.dispatcher;
	}
}
