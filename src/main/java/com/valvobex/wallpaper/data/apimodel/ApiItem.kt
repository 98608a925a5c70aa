/*
 * Turns a parsed API item into a Wallpaper or one of its subtypes, or null when the key or title
 * is missing. toWallpaper first builds the author and lock, then walks a `when` chain in which the
 * first match wins: wall content, then video, then animation, then parallax (only when
 * isParallaxAdd is true), then gravity, then preview, then a plain wallpaper. Each media branch
 * drops back to a plain type-0 Wallpaper when the thumb or image URL is absent. The raw API type
 * is always copied to originType afterwards. The extension function and toThemeWallpaper are
 * narrower entry points into the same conversion.
 */
package com.valvobex.wallpaper.data.apimodel

import com.valvobex.wallpaper.icon.model.IconContent
import com.valvobex.wallpaper.icon.model.WallContent
import com.valvobex.wallpaper.widget.model.WidgetContent
import com.kk.parallax3d.model.Layer
import com.kk.parallax3d.model.ParallaxElement
import com.kk.parallax3d.model.ParallaxImage
import com.kk.parallax3d.model.Power
import com.valvobex.wallpaper.data.model.AnimWallpaper
import com.valvobex.wallpaper.data.model.Author
import com.valvobex.wallpaper.data.model.GravityWallpaper
import com.valvobex.wallpaper.data.model.Lock
import com.valvobex.wallpaper.data.model.ParallaxWallpaper
import com.valvobex.wallpaper.data.model.SectionItem
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.data.model.VideoWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.icon.model.Theme
import kotlin.math.max

data class ApiItem(
    val content: ApiContent?,
    val key: String?,
    val microThumb: String?,
    val thumbUrl: String?,
    val thumbUrlGif: String?,
    val title: String?,
    val author: ApiAuthor?,
    val lock: ApiLock?,
    val type: Int,
    val preview: String?,
    val lockscreen: String?,
    val homescreen: String?,
    val chat: String?,
    val wallContent: WallContent?,
    val iconContent: IconContent?,
    val widgetContent: WidgetContent?,
    val vip: Int,
)

const val BIG_NATIVE_AD_TYPE = 11

/**
 * Each element becomes a Layer whose first argument is its list position, with Power taken from tx
 * and ty and a null last argument. For example, two elements give layers 0 and 1, and an empty
 * list gives an empty list.
 */
fun convertElementsToLayers(elements: List<ParallaxElement>): List<Layer> {
    return elements.mapIndexed { index, element ->
        Layer(index, element.url, Power(element.tx, element.ty), null)
    }
}

/**
 * Builds a SectionItem from the item's own key and title, with 1 as its third argument. The ""
 * fallbacks never reach a result, because toWallpaper returns null when the key or title is null.
 */
fun ApiItem.toWallpaper(isParallaxAdd: Boolean): Wallpaper? {
    return toWallpaper(
        this,
        SectionItem(this.key ?: "", this.title ?: "", 1),
        isParallaxAdd
    )
}

/**
 * Has only two outcomes: a ThemeWallpaper for type 11 with a preview, or otherwise a plain type-0
 * Wallpaper that uses the content image URL.
 */
fun toThemeWallpaper(item: ApiItem, section: SectionItem): Wallpaper? {
    // These early returns also let item.key and item.title be used as non-null in the constructors
    // below.
    if (item.key == null) return null
    if (item.title == null) return null

    val previewUrl = item.preview
    // A missing lock gives type 0, all counts 0 and a null puzzle. With lock type 3 and adCount 0,
    // bit 0 is set, so adCount becomes max(1, 0) = 1; with type 2 and adCount 5 it becomes 0.
    val author = item.author?.let { Author(it.name) }
    // Ad unlocking (bit 0 of the lock type) always needs at least one ad
    val lock = Lock(
        item.lock?.type ?: 0,
        if ((item.lock?.type ?: 0) and 0x01 == 0x01) max(
            1,
            item.lock?.adCount ?: 0
        ) else 0,
        item.lock?.coinCount ?: 0,
        item.lock?.rewardCoin ?: 0,
        item.lock?.puzzle
    )

    // A type-11 item without a preview is not a theme here and falls to the plain Wallpaper
    // branch.
    val wallpaper: Wallpaper = if (item.type == 11 && previewUrl != null) {
        ThemeWallpaper(
            11,
            section,
            item.key,
            item.title,
            previewUrl,
            item.lockscreen,
            item.homescreen,
            item.chat,
            item.iconContent,
            author,
            lock
        )
    } else {
        // The seven nulls fill the optional media slots, and the thumb and image URLs may
        // themselves be null here.
        Wallpaper(
            0,
            section,
            item.key,
            item.title,
            item.thumbUrl,
            item.microThumb,
            item.content?.imageUrl,
            null, null, null, null, null, null, null,
            author,
            lock
        )
    }
    // originType keeps the API type even when the object type differs; for example, a type-11 item
    // without a preview has type 0 but originType 11.
    wallpaper.originType = item.type

    return wallpaper
}

fun toWallpaper(item: ApiItem, section: SectionItem, isParallaxAdd: Boolean): Wallpaper? {
    if (item.key == null) return null
    if (item.title == null) return null

    val thumbUrl = item.thumbUrl
    val imageUrl = item.content?.imageUrl
    val videoUrl = item.content?.videoUrl
    val parallaxImage = item.content?.parallaxImage
    val parallax = item.content?.parallax
    val gravityImage = item.content?.gravityImage
    val animImage = item.content?.animImage
    val microThumb = item.microThumb
    val previewUrl = item.preview
    val lockscreenUrl = item.lockscreen
    val homescreenUrl = item.homescreen
    val chat = item.chat
    val iconBackIcon = item.iconContent
    val author = item.author?.let { Author(it.name) }
    // Ad unlocking (bit 0 of the lock type) always needs at least one ad
    val lock = Lock(
        item.lock?.type ?: 0,
        if ((item.lock?.type ?: 0) and 0x01 == 0x01) max(
            1,
            item.lock?.adCount ?: 0
        ) else 0,
        item.lock?.coinCount ?: 0,
        item.lock?.rewardCoin ?: 0,
        item.lock?.puzzle
    )
    // Order decides the result. For example, an item with wallContent becomes a Theme whatever its
    // type, and an item matching no media branch can still become a ThemeWallpaper through its
    // preview.
    val wallpaper: Wallpaper = when {
        item.wallContent != null -> {
            Theme(
                0,
                section,
                item.key,
                item.title,
                thumbUrl,
                iconBackIcon,
                item.wallContent,
                item.widgetContent,
                author,
                lock
            )
        }

        // A null or empty video URL fails this test, so a type-1 item with "" for its video goes
        // on to the later branches.
        item.type == 1 && videoUrl?.isNotEmpty() == true -> {
            // When the thumb or image URL is missing, the item becomes a plain type-0 Wallpaper
            // that keeps whatever URLs exist; this same fallback repeats in the animation,
            // parallax and gravity branches.
            if (thumbUrl == null || imageUrl == null) {
                Wallpaper(
                    0,
                    section,
                    item.key,
                    item.title,
                    thumbUrl,
                    microThumb,
                    imageUrl,
                    null, null, null, null, null, null, null,
                    author,
                    lock
                )
            } else {
                VideoWallpaper(
                    1,
                    section,
                    item.key,
                    item.title,
                    thumbUrl,
                    microThumb,
                    imageUrl,
                    videoUrl,
                    author,
                    lock
                )
            }
        }

        item.type == 4 && animImage != null -> {
            if (thumbUrl == null || imageUrl == null) {
                Wallpaper(
                    0,
                    section,
                    item.key,
                    item.title,
                    thumbUrl,
                    microThumb,
                    imageUrl,
                    null, null, null, null, null, null, null,
                    author,
                    lock
                )
            } else {
                AnimWallpaper(
                    4,
                    section,
                    item.key,
                    item.title,
                    thumbUrl,
                    microThumb,
                    imageUrl,
                    animImage,
                    author,
                    lock
                )
            }
        }

        // When isParallaxAdd is false, a type-2 item skips this branch and ends as a
        // ThemeWallpaper if it has a preview, or otherwise as a plain Wallpaper.
        isParallaxAdd && item.type == 2 && (parallaxImage != null || parallax != null) -> {
            if (thumbUrl == null || imageUrl == null) {
                Wallpaper(
                    0,
                    section,
                    item.key,
                    item.title,
                    thumbUrl,
                    microThumb,
                    imageUrl,
                    null, null, null, null, null, null, null,
                    author,
                    lock
                )
            } else {
                ParallaxWallpaper(
                    2,
                    section,
                    item.key,
                    item.title,
                    thumbUrl,
                    microThumb,
                    imageUrl,
                    if (parallaxImage == null && parallax != null) {
                        // With only the element-based parallax data present, a ParallaxImage is
                        // built from its bgColor, and its elements are converted into indexed
                        // layers.
                        ParallaxImage(parallax.bgColor, convertElementsToLayers(parallax.elements))
                    } else {
                        // The branch condition ensures that parallaxImage is non-null whenever
                        // this line runs. When both forms are present, parallaxImage wins.
                        parallaxImage!!
                    },
                    author,
                    lock
                )
            }
        }

        item.type == 3 && gravityImage != null -> {
            if (thumbUrl == null || imageUrl == null) {
                Wallpaper(
                    0,
                    section,
                    item.key,
                    item.title,
                    thumbUrl,
                    microThumb,
                    imageUrl,
                    null, null, null, null, null, null, null,
                    author,
                    lock
                )
            } else {
                GravityWallpaper(
                    3,
                    section,
                    item.key,
                    item.title,
                    thumbUrl,
                    microThumb,
                    imageUrl,
                    gravityImage,
                    author,
                    lock
                )
            }
        }

        // Any item with a preview that no earlier branch took becomes type 11, regardless of its
        // API type, and no thumb or image URL is checked.
        previewUrl != null -> {
            ThemeWallpaper(
                11,
                section,
                item.key,
                item.title,
                previewUrl,
                lockscreenUrl,
                homescreenUrl,
                chat,
                iconBackIcon,
                author,
                lock
            )
        }

        else -> {
            // Covers items of unknown type and media types whose required data (video, animation,
            // parallax or gravity) is absent.
            Wallpaper(
                0,
                section,
                item.key,
                item.title,
                thumbUrl,
                microThumb,
                imageUrl,
                null, null, null, null, null, null, null,
                author,
                lock
            )
        }
    }.apply {
        // `apply` sets originType on whichever object the chosen branch produced, including the
        // Theme branch.
        originType = item.type
    }

    return wallpaper
}
