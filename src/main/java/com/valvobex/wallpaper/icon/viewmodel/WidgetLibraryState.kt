package com.valvobex.wallpaper.icon.viewmodel

import com.valvobex.wallpaper.widget.model.WidgetInfo

/** Load states of the widget library list. */
sealed class WidgetLibraryState {
    /** A load started. */
    object Loading : WidgetLibraryState()

    /** The load failed. */
    data class Error(val throwable: Throwable? = null) : WidgetLibraryState()

    /** A further page is being requested. */
    object PaginateSuccess : WidgetLibraryState()

    /** A further page arrived; [data] is the whole list so far. */
    data class AppendSuccess(val data: List<WidgetInfo>) : WidgetLibraryState()

    /** The first page (or the whole library) arrived. */
    data class DataSuccess(val data: List<WidgetInfo>) : WidgetLibraryState()

    /** Nothing more to load. */
    object NoMoreData : WidgetLibraryState()
}
