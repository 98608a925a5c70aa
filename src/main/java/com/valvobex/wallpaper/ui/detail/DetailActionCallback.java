/*
 * A Function0 shared by three detail screens, where kind chooses the activity type to cast to: 0
 * for WallpaperDetailActivity, 1 for WallpaperDetailNewActivity and any other for
 * WallpaperDetailTestActivity. When flag is true it adds a screen-specific callback to the like
 * view model; when false it shows a toast from a string resource. In every branch it then calls
 * load() on that view model.
 */
package com.valvobex.wallpaper.ui.detail;

import app.base.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DetailActionCallback implements Function0<Unit> {

	public final boolean flag;
	public final BaseActivity activity;
	public final int kind;

	public DetailActionCallback(boolean flag, BaseActivity activity, int kind) {
		this.kind = kind;
		this.flag = flag;
		this.activity = activity;
	}

	@Override
	public final Unit invoke() {
		BaseActivity baseActivity = this.activity;
		boolean flag = this.flag;
		switch (this.kind) {
			case 0:{
				int requestCode = WallpaperDetailActivity.requestCode;
				WallpaperDetailActivity wallpaperDetailActivity = (WallpaperDetailActivity)baseActivity;
				if(flag) {
					// load() below runs in both branches, after any callback has been added, so
					// the toast path still reloads.
					wallpaperDetailActivity.getLikeViewModel().addCallback(new DetailActionHandler(wallpaperDetailActivity, 6));
				}
				else {
					com.bumptech.glide.AppHelpers.toast(wallpaperDetailActivity, 2132017511);
				}

				wallpaperDetailActivity.getLikeViewModel().load();
				return Unit.INSTANCE;
			}
			case 1:{
				int defaultInt = WallpaperDetailNewActivity.DEFAULT_INT;
				WallpaperDetailNewActivity wallpaperDetailNewActivity = (WallpaperDetailNewActivity)baseActivity;
				if(flag) {
					wallpaperDetailNewActivity.getLikeViewModel().addCallback(new LoadCallback(wallpaperDetailNewActivity, 4));
				}
				else {
					com.bumptech.glide.AppHelpers.toast(wallpaperDetailNewActivity, 2132017511);
				}

				wallpaperDetailNewActivity.getLikeViewModel().load();
				return Unit.INSTANCE;
			}
			default:{
				int requestCode = WallpaperDetailTestActivity.requestCode;
				WallpaperDetailTestActivity wallpaperDetailTestActivity = (WallpaperDetailTestActivity)baseActivity;
				if(flag) {
					wallpaperDetailTestActivity.getLikeViewModel().addCallback(new DetailClickHandler(wallpaperDetailTestActivity, 4));
				}
				else {
					com.bumptech.glide.AppHelpers.toast(wallpaperDetailTestActivity, 2132017511);
				}

				wallpaperDetailTestActivity.getLikeViewModel().load();
				return Unit.INSTANCE;
			}
		}
	}
}
