/*
 * Abstract receiver base; subclasses must still implement onReceive.
 */
package com.valvobex.wallpaper.icon.manager;

import android.content.BroadcastReceiver;

public abstract class IconBroadcastReceiver extends BroadcastReceiver {
}
