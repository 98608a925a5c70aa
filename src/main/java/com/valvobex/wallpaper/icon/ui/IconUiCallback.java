/*
 * Empty marker interface with no members of its own.
 */
package com.valvobex.wallpaper.icon.ui;

public interface IconUiCallback {
}
