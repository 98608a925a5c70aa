/*
 * A Function0 that sets the apply label of a WallpaperDetailNewActivity to "Apply". Kind 0
 * searches the binding's root view for the label, and any other kind searches only applyContainer.
 * Any Throwable is caught into a Kotlin Result, so invoke returns Unit whatever happens.
 */
package com.valvobex.wallpaper.ui.detail;

import android.widget.TextView;

import app.base.BaseActivity;
import app.databinding.WallpaperDetailNewBinding;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ApplyButtonTextAction implements Function0<Unit> {

	public final WallpaperDetailNewActivity activity;
	public final int kind;


	public ApplyButtonTextAction(WallpaperDetailNewActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}
	@Override
	public final Unit invoke() {
		BaseActivity activity = this.activity;
		switch (kind) {
			case 0:{
				Object result;
				try {
					Result.Companion companion = Result.Companion;
					int i = WallpaperDetailNewActivity.DEFAULT_INT;
					// Both branches look up the same view id under different roots; if it is
					// absent, findViewById returns null and the text stays as it was.
					TextView applyText = (TextView)((WallpaperDetailNewBinding)activity.getBinding()).rootView.findViewById(2131361876);
					if(applyText != null) {
						applyText.setText("Apply");
					}

					result = applyText;
				}
				catch(Throwable e) {
					Result.Companion companion = Result.Companion;
					result = ResultKt.createFailure(e);
				}

				Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
				break;
			}
			default:{
				Object result;
				try {
					Result.Companion companion = Result.Companion;
					int i = WallpaperDetailNewActivity.DEFAULT_INT;
					TextView applyText = (TextView)((WallpaperDetailNewBinding)activity.getBinding()).applyContainer.findViewById(2131361876);
					if(applyText != null) {
						applyText.setText("Apply");
					}

					result = applyText;
				}
				catch(Throwable e) {
					Result.Companion companion = Result.Companion;
					result = ResultKt.createFailure(e);
				}

				Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
				break;
			}
		}

		return Unit.INSTANCE;
	}
}
