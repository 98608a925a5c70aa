package com.valvobex.wallpaper.misc.util;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.M_2;
import kotlinx.coroutines.internal.n_2;

/**
 * Same shape as AppCoroutineScope but with a different dispatcher. It has no Job, so it cannot be
 * cancelled as a whole.
 */
public final class IoDispatcherProvider implements CoroutineScope {

	public static final L4.f_2 dispatcher;

	public static final IoDispatcherProvider instance;

	public IoDispatcherProvider() {
	}

	static {
		instance = new IoDispatcherProvider();

		// Reading M_2.a makes sure its class is initialized before the dispatcher is taken.
		N4.e unusedDispatcher = M_2.a;
		dispatcher = n_2.a;
	}

	@Override  // kotlinx.coroutines.CoroutineScope
	public final CoroutineContext getCoroutineContext() {
		// Returns the same static dispatcher every time.
		return IoDispatcherProvider.dispatcher;
	}
}
