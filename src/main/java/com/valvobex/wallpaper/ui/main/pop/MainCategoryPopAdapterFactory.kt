package com.valvobex.wallpaper.ui.main.pop

/**
 * Each invocation returns a new CategoryAdapter; callers never share one.
 */
private object MainCategoryPopAdapterFactory: () -> CategoryAdapter {
    override fun invoke(): CategoryAdapter {
        return CategoryAdapter()
    }

}
