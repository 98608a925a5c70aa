/*
 * A Function0 that relabels the same button view on one of two screens, chosen by kind. Kind 0
 * sets "APPLY" on a WallpaperDetailTestActivity, and any other kind sets "Install" on a
 * WallpaperPreviewActivity. Each branch catches any Throwable into a Kotlin Result, so invoke
 * returns Unit.
 */
package com.valvobex.wallpaper.ui.detail;

import android.widget.TextView;

import app.base.BaseActivity;
import databinding.WallpaperDetailTestBinding;
import app.databinding.WallpaperPreviewBinding;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ButtonTextAction implements Function0<Unit> {

	public final BaseActivity target;
	public final int kind;

	public ButtonTextAction(BaseActivity target, int kind) {
		this.kind = kind;
		this.target = target;
	}
	@Override
	public final Unit invoke() {
		BaseActivity baseActivity = this.target;
		switch (kind) {
			case 0:{
				Object result;
				try {
					Result.Companion companion = Result.Companion;
					int i = WallpaperDetailTestActivity.requestCode;
					// The casts run inside the try, so a target of the wrong activity type ends as
					// a captured ClassCastException rather than a crash.
					TextView applyText = (TextView)((WallpaperDetailTestBinding)((WallpaperDetailTestActivity)baseActivity).getBinding()).rootView.findViewById(2131361876);
					if(applyText != null) {
						applyText.setText("APPLY");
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
					TextView installText = (TextView)((WallpaperPreviewBinding)((WallpaperPreviewActivity)baseActivity).getBinding()).rootView.findViewById(2131361876);
					// A missing view is skipped; the text is set only when findViewById finds it.
					if(installText != null) {
						installText.setText("Install");
					}

					result = installText;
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
