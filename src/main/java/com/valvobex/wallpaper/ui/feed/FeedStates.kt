package com.valvobex.wallpaper.ui.feed

/** Where paging of a feed stands after a next-page request. */
enum class LoadMoreState { LOADING, COMPLETE, END, FAILED }

/** A retry of the first page: started, or failed again. */
enum class RetryState { RETRYING, FAILED }

/** A pull-to-refresh of the feed: running or finished. */
enum class RefreshState { REFRESHING, DONE }

/** A section header of the feed whose title was tapped: its key and title. */
data class SectionState(val key: String, val title: String?)
