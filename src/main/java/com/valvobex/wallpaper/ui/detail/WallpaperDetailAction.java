/*
 * A Function0 for WallpaperDetailActivity whose action depends on kind. Kinds 0 and 3 return an
 * activity ViewModel factory, and kinds 1 and 2 defer kinds 4 and 5 through runIfNotFinishing.
 * Kind 4 shows a toast, and any other kind tries a like reward ad. Results are Unit except for the
 * factories, so the return type is Object.
 */
package com.valvobex.wallpaper.ui.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.valvobex.wallpaper.misc.ad.AdPlacement;
import wallpaper.util.WallpaperUtils;

public final class WallpaperDetailAction implements Function0 {

	public final WallpaperDetailActivity activity;
	public final int kind;

	public WallpaperDetailAction(WallpaperDetailActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final Object invoke() {
		WallpaperDetailActivity activity = this.activity;
		switch (kind) {
			case 0:{
				int requestCode = WallpaperDetailActivity.requestCode;
				return WallpaperUtils.createActivityViewModelFactory(activity);
			}
			case 1:{
				int requestCode = WallpaperDetailActivity.requestCode;
				activity.runIfNotFinishing(new WallpaperDetailAction(activity, 4));
				return Unit.INSTANCE;
			}
			case 2:{
				int requestCode = WallpaperDetailActivity.requestCode;
				activity.runIfNotFinishing(new WallpaperDetailAction(activity, 5));
				return Unit.INSTANCE;
			}
			case 3:{
				int requestCode = WallpaperDetailActivity.requestCode;
				return WallpaperUtils.createActivityViewModelFactory(activity);
			}
			case 4:{
				int requestCode = WallpaperDetailActivity.requestCode;
				com.bumptech.glide.AppHelpers.toast(activity, 2132017512);
				return Unit.INSTANCE;
			}
			default:{
				int requestCode = WallpaperDetailActivity.requestCode;
				// If showIfConnected returns false, the like view model loads directly instead.
				if(!AdPlacement.wallpaperLikeReward.showIfConnected(activity, true)) {
					activity.getLikeViewModel().load();
				}

				return Unit.INSTANCE;
			}
		}
	}
}
