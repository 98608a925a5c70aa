/*
 * Holds a single static AppEventsLogger slot that other code assigns and reads.
 */
package com.valvobex.wallpaper.misc.report;

import com.facebook.appevents.AppEventsLogger;

public abstract class AppEventsHolder {

	public static AppEventsLogger logger;
}
