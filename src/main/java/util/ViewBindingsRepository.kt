package util

import com.valvobex.wallpaper.data.source.DefaultWallpapersRepository

import di.ServiceLocator

/**
 * The wallpaper repository shared by the weather lookups: the same instance as
 * ServiceLocator.wallpapersRepository, so every screen and lookup uses one repository. Callers
 * build it on first use and store it here. Kept apart from ViewBindings.kt so the view helpers do
 * not depend on the data layer.
 */
var ViewBindings.repository: DefaultWallpapersRepository?
    get() = ServiceLocator.wallpapersRepository
    set(value) {
        ServiceLocator.wallpapersRepository = value
    }
