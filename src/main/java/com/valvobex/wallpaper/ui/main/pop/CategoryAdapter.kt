package com.valvobex.wallpaper.ui.main.pop

/** The section list of the home category popup, on the popup's tab item layout. */
typealias CategoryAdapter = app.category.SectionTabAdapter
