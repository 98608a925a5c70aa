package com.bumptech.glide

/**
 * The remote-config value "wp_detail_process_test" (which detail-page layout and flow to use),
 * cached after its first read; -1 until then.
 */
var cachedIndex: Int = -1
