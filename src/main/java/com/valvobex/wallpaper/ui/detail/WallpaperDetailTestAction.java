/*
 * A Function0 for WallpaperDetailTestActivity with the same actions as WallpaperDetailAction under
 * other kind numbers. Kinds 0 and 1 return an activity ViewModel factory, 2 tries a like reward ad
 * and 3 shows a toast. Kind 4 defers kind 3, and any other kind defers kind 2, through
 * runIfNotFinishing.
 */
package com.valvobex.wallpaper.ui.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.valvobex.wallpaper.misc.ad.AdPlacement;
import wallpaper.util.WallpaperUtils;

public final class WallpaperDetailTestAction implements Function0 {

	public final WallpaperDetailTestActivity activity;
	public final int kind;

	public WallpaperDetailTestAction(WallpaperDetailTestActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final Object invoke() {
		WallpaperDetailTestActivity activity = this.activity;
		switch (kind) {
			case 0:{
				int requestCode = WallpaperDetailTestActivity.requestCode;
				return WallpaperUtils.createActivityViewModelFactory(activity);
			}
			case 1:{
				int requestCode = WallpaperDetailTestActivity.requestCode;
				return WallpaperUtils.createActivityViewModelFactory(activity);
			}
			case 2:{
				int requestCode = WallpaperDetailTestActivity.requestCode;
				// When the ad is not shown, load() runs directly on the like view model instead.
				if(!AdPlacement.wallpaperLikeReward.showIfConnected(activity, true)) {
					activity.getLikeViewModel().load();
				}

				return Unit.INSTANCE;
			}
			case 3:{
				int requestCode = WallpaperDetailTestActivity.requestCode;
				com.bumptech.glide.AppHelpers.toast(activity, 2132017512);
				return Unit.INSTANCE;
			}
			case 4:{
				int requestCode = WallpaperDetailTestActivity.requestCode;
				// The toast is not shown here; it is handed to a new instance with kind 3.
				activity.runIfNotFinishing(new WallpaperDetailTestAction(activity, 3));
				return Unit.INSTANCE;
			}
			default:{
				int requestCode = WallpaperDetailTestActivity.requestCode;
				activity.runIfNotFinishing(new WallpaperDetailTestAction(activity, 2));
				return Unit.INSTANCE;
			}
		}
	}
}
