package com.valvobex.wallpaper.misc.ad

/** One load of a native placement, named by the placement's oid; passed to a MyAdListener. */
class NativeAdLoad(val oid: String)
