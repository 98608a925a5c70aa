package com.valvobex.wallpaper.misc.util;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.M_2;

/**
 * Shared scope whose context is only the dispatcher. It has no Job, so the scope itself is never
 * cancelled as a whole.
 */
public final class AppCoroutineScope implements CoroutineScope {

	public static final N4.d_2 dispatcher;

	public static final AppCoroutineScope instance;

	public AppCoroutineScope() {
	}

	static {
		instance = new AppCoroutineScope();

		// Reading M_2.a makes sure its class is initialized before the dispatcher is taken.
		N4.e unusedDispatcher = M_2.a;
		dispatcher = N4.d_2.c;
	}

	@Override  // kotlinx.coroutines.CoroutineScope
	public final CoroutineContext getCoroutineContext() {
		// Returns the same static dispatcher every time.
		return AppCoroutineScope.dispatcher;
	}
}
