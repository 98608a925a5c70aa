/*
 * Stores and reads the preview and current wallpaper asset names through the context's saveObject
 * and loadObject helpers. Setting a blank value, or null for the current asset, clears it instead:
 * the file named after the key is deleted from the private saved_objects directory.
 */
package com.unity3d.player

import android.content.Context
import java.io.File

class UnityWallpaperSetting {
    companion object {
        private const val PREF_PREVIEW_WALLPAPER_ASSET = "pref_preview_wallpaper_asset"

        private const val PREF_CURRENT_WALLPAPER_ASSET = "pref_current_wallpaper_asset"

        private const val TABLE_NAME = "unity_wallpaper_setting"

        fun getPreviewWallpaperAsset(context: Context): String? {
            return context.loadObject(String::class.java, PREF_PREVIEW_WALLPAPER_ASSET) as String?
        }

        fun setPreviewWallpaperAsset(context: Context, asset: String) {
            // A blank asset is treated as clearing the value, so nothing is saved.
            if (asset.isBlank()) {
                val file = File(context.getDir("saved_objects", Context.MODE_PRIVATE), PREF_PREVIEW_WALLPAPER_ASSET)
                if (file.exists() && file.isFile) {
                    file.delete()
                }
                return
            }
            context.saveObject(PREF_PREVIEW_WALLPAPER_ASSET, asset)
        }

        fun clearPreviewWallpaperAsset(context: Context) {
            // Works on the unity_wallpaper_setting preferences and on the saved_objects
            // directory.
            setPreviewWallpaperAsset(context, "")
            // The same key is also removed from the SharedPreferences table.
            val prefs = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE)
            prefs.edit().remove(PREF_PREVIEW_WALLPAPER_ASSET).apply()
        }

        fun getCurrentWallpaperAsset(context: Context): String? {
            return context.loadObject(String::class.java, PREF_CURRENT_WALLPAPER_ASSET) as String?
        }

        fun setCurrentWallpaperAsset(context: Context, asset: String?) {
            // Both null and blank values clear the current asset.
            if (asset.isNullOrBlank()) {
                val file = File(context.getDir("saved_objects", Context.MODE_PRIVATE), PREF_CURRENT_WALLPAPER_ASSET)
                if (file.exists() && file.isFile) {
                    file.delete()
                }
                return
            }
            context.saveObject(PREF_CURRENT_WALLPAPER_ASSET, asset)
        }
    }
}
