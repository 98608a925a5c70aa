/*
 * Theme is a Wallpaper subclass that carries icon, wallpaper and widget content, and it can be
 * passed between Android components as a Parcelable. The constructor forwards its own fields to
 * Wallpaper and fills six of the middle arguments with null. writeToParcel and createFromParcel
 * must handle the fields in the same order: type, sectionItem, key, title, thumbUrl, iconContent,
 * wallContent, widgetContent, author, lock, state. equals and hashCode use the same fields, apart
 * from state, after the superclass check.
 */
package com.valvobex.wallpaper.icon.model

import android.os.Parcel
import android.os.Parcelable
import com.valvobex.wallpaper.data.model.Author
import com.valvobex.wallpaper.data.model.Lock
import com.valvobex.wallpaper.data.model.SectionItem
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.widget.model.WidgetContent
import com.valvobex.wallpaper.widget.model.WidgetInfo

class Theme(
    type: Int,
    sectionItem: SectionItem,
    key: String,
    title: String,
    thumbUrl: String?,
    iconContent: IconContent?,
    wallContent: WallContent?,
    widgetContent: WidgetContent?,
    author: Author? = null,
    lock: Lock,
    state: Wallpaper.State = Wallpaper.State(),
) : Wallpaper(
    type,
    sectionItem,
    key,
    title,
    thumbUrl,
    null,
    null,
    null,
    null,
    null,
    null,
    iconContent,
    wallContent,
    widgetContent,
    author,
    lock,
    state
), Parcelable {

    /**
     * Each write must match the read at the same position in createFromParcel, because Parcel
     * stores no field names; adding a field means inserting it at the same place in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeParcelable(sectionItem, flags)
        parcel.writeString(key)
        parcel.writeString(title)
        parcel.writeString(thumbUrl)
        parcel.writeParcelable(iconContent, flags)
        parcel.writeParcelable(wallContent, flags)
        parcel.writeParcelable(widgetContent, flags)
        parcel.writeParcelable(author, flags)
        parcel.writeParcelable(lock, flags)
        parcel.writeParcelable(state, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The javaClass check means a plain Wallpaper, or any other subclass, never equals a Theme
     * even when the shared fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ((javaClass != other?.javaClass)) return false
        // The superclass comparison runs first, so both Wallpaper's own rule and the Theme field
        // checks below must pass.
        if (!super.equals(other)) return false

        other as Theme

        if (type != other.type) return false
        if (sectionItem != other.sectionItem) return false
        if (key != other.key) return false
        if (title != other.title) return false
        if (thumbUrl != other.thumbUrl) return false
        if (iconContent != other.iconContent) return false
        if (wallContent != other.wallContent) return false
        if (widgetContent != other.widgetContent) return false
        if (author != other.author) return false
        if (lock != other.lock) return false

        return true
    }

    /**
     * This uses the usual 31-multiplier fold, and a null field adds 0. state is left out so that
     * objects which are equal under equals, which also ignores state, always hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + type
        result = 31 * result + sectionItem.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (thumbUrl?.hashCode() ?: 0)
        result = 31 * result + (iconContent?.hashCode() ?: 0)
        result = 31 * result + (wallContent?.hashCode() ?: 0)
        result = 31 * result + (widgetContent?.hashCode() ?: 0)
        result = 31 * result + (author?.hashCode() ?: 0)
        result = 31 * result + lock.hashCode()
        return result
    }

    /**
     * This and the next two properties delegate to the optional content objects and yield null
     * when that content is absent.
     */
    val themeIcons: List<Icon>?
        get() = iconContent?.iconConfigs

    val themeWidgets: List<WidgetInfo>?
        get() = widgetContent?.widgetConfigs

    val wallpaper: String?
        get() = wallContent?.imageUrl

    /**
     * This is true only when lock reports itself locked through isLock.
     */
    val isVip: Boolean
        get() = lock != null && lock.isLock()

    companion object CREATOR : Parcelable.Creator<Theme> {
        const val THEME_UNLOCK = "theme_unlock"
        /**
         * thumbUrl, iconContent, wallContent, widgetContent and author may come back null; the
         * other reads use non-null assertions, so those fields must have been non-null when written.
         */
        override fun createFromParcel(parcel: Parcel): Theme {
            return Theme(
                parcel.readInt(),
                parcel.readParcelable<SectionItem>(SectionItem::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readParcelable<IconContent>(IconContent::class.java.classLoader),
                parcel.readParcelable<WallContent>(WallContent::class.java.classLoader),
                parcel.readParcelable<WidgetContent>(WidgetContent::class.java.classLoader),
                parcel.readParcelable<Author>(Author::class.java.classLoader),
                parcel.readParcelable<Lock>(Lock::class.java.classLoader)!!,
                parcel.readParcelable<Wallpaper.State>(Wallpaper.State::class.java.classLoader)!!
            )
        }

        // This returns an array of the requested size with every slot null, as Parcelable.Creator
        // requires.
        override fun newArray(size: Int): Array<Theme?> {
            return arrayOfNulls(size)
        }
    }
}
