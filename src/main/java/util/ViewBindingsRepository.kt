package util

import com.valvobex.wallpaper.data.source.WallpapersRepository

@Volatile
private var sharedRepository: WallpapersRepository? = null

/**
 * The wallpaper repository shared by the weather lookups. Callers build it on first use and
 * store it here, so later lookups reuse the same instance. Kept apart from ViewBindings.kt so
 * the view helpers do not depend on the data layer.
 */
var ViewBindings.repository: WallpapersRepository?
    get() = sharedRepository
    set(value) {
        sharedRepository = value
    }
