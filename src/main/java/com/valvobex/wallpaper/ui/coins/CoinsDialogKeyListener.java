package com.valvobex.wallpaper.ui.coins;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Returning true marks the key as handled. Both down and up back events are consumed, and other
 * keys pass through.
 */
public final class CoinsDialogKeyListener implements DialogInterface.OnKeyListener {

	@Override  // android.content.DialogInterface$OnKeyListener
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Consumes the back key so it does not close the dialog.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
