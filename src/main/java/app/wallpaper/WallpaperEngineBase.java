package app.wallpaper;

import android.service.wallpaper.WallpaperService;

/**
 * A WallpaperService.Engine whose service is passed in, so that engines can be written as
 * top-level classes (Kotlin can only extend an inner class from inside its outer class; Java can
 * name the outer instance with service.super()).
 */
public class WallpaperEngineBase extends WallpaperService.Engine {
    public WallpaperEngineBase(WallpaperService service) {
        service.super();
    }
}
