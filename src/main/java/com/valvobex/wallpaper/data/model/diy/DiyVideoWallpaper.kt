/*
 * Models a DIY video wallpaper that adds a video URL, a content URI and a folder path to the
 * DiyWallpaper base and also declares Parcelable. All three fields are nullable but start as empty
 * strings, and clone copies them together with imgUrl and diyTime.
 */
package com.valvobex.wallpaper.data.model.diy

import android.os.Parcelable

class DiyVideoWallpaper(type: Int = 1) : DiyWallpaper(type), Parcelable {
    init {
        diyTime = System.currentTimeMillis()
    }

    var videoUrl: String? = ""

    var contentUri: String? = ""

    var folderPath: String? = ""

    override fun clone(): DiyVideoWallpaper {
        return DiyVideoWallpaper(type).also {
            it.imgUrl = imgUrl
            it.diyTime = diyTime
            it.videoUrl = videoUrl
            it.contentUri = contentUri
            it.folderPath = folderPath
        }
    }

    override fun isEmpty(): Boolean {
        // Only videoUrl decides emptiness: a null or empty video URL counts as empty even when
        // imgUrl is set.
        return videoUrl.isNullOrEmpty()
    }

    override fun toString(): String {
        return "DiyVideoWallpaper(videoUrl=$videoUrl, contentUri=$contentUri, folderPath=$folderPath)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiyVideoWallpaper) return false
        if (!super.equals(other)) return false
        if (videoUrl != other.videoUrl) return false
        if (contentUri != other.contentUri) return false
        if (folderPath != other.folderPath) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Null fields add 0, consistent with equals treating two nulls as equal.
        result = 31 * result + (videoUrl?.hashCode() ?: 0)
        result = 31 * result + (contentUri?.hashCode() ?: 0)
        result = 31 * result + (folderPath?.hashCode() ?: 0)
        return result
    }
}
