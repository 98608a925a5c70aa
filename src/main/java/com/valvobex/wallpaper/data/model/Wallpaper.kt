/*
 * Holds one feed wallpaper: its image URLs, optional icon, wall and widget content, author, a lock
 * and a mutable State. The getters combine lock.type bit flags with state.unlockedBy to decide
 * whether the item is unlocked and which unlock paths still apply. Equality and hashing use the
 * content fields but skip type and originType, and the Parcelable write and CREATOR read must keep
 * the same seventeen-field order.
 */
package com.valvobex.wallpaper.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import com.valvobex.wallpaper.icon.model.IconContent
import com.valvobex.wallpaper.icon.model.WallContent
import com.valvobex.wallpaper.widget.model.WidgetContent

open class Wallpaper constructor(
    val type: Int,
    val sectionItem: SectionItem,
    val key: String,
    val title: String,
    val thumbUrl: String?,
    val microThumb: String?,
    val imageUrl: String?,
    val preview: String? = null,
    val lockscreen: String? = null,
    val homescreen: String? = null,
    val chat: String? = null,
    val iconContent: IconContent? = null,
    val wallContent: WallContent? = null,
    val widgetContent: WidgetContent? = null,
    val author: Author? = null,
    val lock: Lock,
    val state: State = State()
) : FeedItem, Parcelable {

    // Lock types are bit flags; unlockedBy holds the flags that have been unlocked
    val lockedByCoin
        get() = (lock.type and 2) != 0

    /**
     * Matches only when lock.type is exactly 4, not when 4 is combined with other bits.
     */
    val hasMysteryAndUnlock
        get() = lock.type == 4 && !unlocked

    /**
     * Any overlap counts: lock.type 6 with unlockedBy 2 gives 6 and 2 = 2, so the item is unlocked
     * even though bit 4 was never unlocked.
     */
    val unlocked
        get() = lock.type == 0 || ((lock.type and state.unlockedBy) != 0)

    /**
     * Mask 5 tests bits 1 and 4, so lock.type 4 or 5 qualifies while lock.type 2 does not.
     */
    val unlockByPuzzle
        get() = (lock.type and 5) != 0 && !unlocked

    /**
     * Same bit test as lockedByCoin, but false once any required flag has been unlocked.
     */
    val unlockByCoin
        get() = (lock.type and 2) != 0 && !unlocked

    /**
     * Source-only IntDef, so lint checks Ints annotated with it against these three constants, and
     * nothing is kept at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(SetState.SET_NONE, SetState.SET_AS_SUCCESSFUL, SetState.SET_AS_CANCELLED)
    annotation class SetState {
        companion object {
            const val SET_NONE = 0
            const val SET_AS_SUCCESSFUL = 1
            const val SET_AS_CANCELLED = 2
        }
    }

    /**
     * Not parceled and not part of equals or hashCode, so a copy rebuilt from a parcel starts at
     * 0.
     */
    var originType = 0

    override fun toString(): String {
        return "Wallpaper(type=$type, sectionItem=$sectionItem, key='$key', title='$title', " +
                "thumbUrl='$thumbUrl', microThumb=$microThumb, imageUrl='$imageUrl', author=$author, " +
                "lock=$lock, state=$state, originType=$originType)"
    }

    /**
     * The class check makes a subclass instance unequal to a base instance; type is not compared,
     * so two items that differ only in type are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Wallpaper

        if (sectionItem != other.sectionItem) return false
        if (key != other.key) return false
        if (title != other.title) return false
        if (thumbUrl != other.thumbUrl) return false
        if (microThumb != other.microThumb) return false
        if (imageUrl != other.imageUrl) return false
        if (preview != other.preview) return false
        if (lockscreen != other.lockscreen) return false
        if (homescreen != other.homescreen) return false
        if (chat != other.chat) return false
        if (iconContent != other.iconContent) return false
        if (wallContent != other.wallContent) return false
        if (widgetContent != other.widgetContent) return false
        if (author != other.author) return false
        if (lock != other.lock) return false
        if (state != other.state) return false

        return true
    }

    /**
     * Hashes a subset of the fields that equals compares, so equal objects still get equal hashes.
     */
    override fun hashCode(): Int {
        var result = sectionItem.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (thumbUrl?.hashCode() ?: 0)
        result = 31 * result + (microThumb?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (author?.hashCode() ?: 0)
        result = 31 * result + lock.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable Parcelables are written with writeParcelable, which records the null, so
     * createFromParcel can read them back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeParcelable(sectionItem, flags)
        parcel.writeString(key)
        parcel.writeString(title)
        parcel.writeString(thumbUrl)
        parcel.writeString(microThumb)
        parcel.writeString(imageUrl)
        parcel.writeString(preview)
        parcel.writeString(lockscreen)
        parcel.writeString(homescreen)
        parcel.writeString(chat)
        parcel.writeParcelable(iconContent, flags)
        parcel.writeParcelable(wallContent, flags)
        parcel.writeParcelable(widgetContent, flags)
        parcel.writeParcelable(author, flags)
        parcel.writeParcelable(lock, flags)
        parcel.writeParcelable(state, flags)
    }

    /**
     * Tracks per-user progress on a wallpaper: unlock flags, set status, like status and their
     * timestamps.
     */
    data class State constructor(
        var unlockedBy: Int = 0,
        var set: Int = 0,
        var updateTime: Long = 0,
        var likedState: Int = 0,
        var likeUpdateTime: Long = 0
    ) : Parcelable {

        /**
         * Replaces unlockedBy rather than OR-ing in the new flag, so earlier unlocked bits are
         * lost.
         */
        fun updateUnlockedBy(lockedType: Int) {
            this.unlockedBy = lockedType
            updateTime = System.currentTimeMillis()
        }

        /**
         * Copies only the unlock and set fields; likedState and likeUpdateTime are left alone.
         */
        fun set(state: State) {
            unlockedBy = state.unlockedBy
            set = state.set
            updateTime = state.updateTime
        }

        /**
         * Stamps likeUpdateTime with the current time unless the caller opts out.
         */
        fun syncLikeState(newState: Int, updateLikeTime: Boolean = true) {
            likedState = newState
            if (updateLikeTime) {
                likeUpdateTime = System.currentTimeMillis()
            }
        }

        /**
         * Takes the other liked state without a new stamp, and adopts its time only if ours is
         * unset: ours 0 and theirs 500 gives 500, ours 300 and theirs 500 keeps 300.
         */
        fun syncLikeState(state: State) {
            syncLikeState(state.likedState, updateLikeTime = false)
            if (likeUpdateTime == 0L && state.likeUpdateTime != 0L) {
                likeUpdateTime = state.likeUpdateTime
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is State) return false

            if (unlockedBy != other.unlockedBy) return false
            if (set != other.set) return false
            if (updateTime != other.updateTime) return false
            if (likedState != other.likedState) return false
            if (likeUpdateTime != other.likeUpdateTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = unlockedBy.hashCode()
            result = 31 * result + set.hashCode()
            result = 31 * result + updateTime.hashCode()
            result = 31 * result + likedState.hashCode()
            result = 31 * result + likeUpdateTime.hashCode()
            return result
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(unlockedBy)
            dest.writeInt(set)
            dest.writeLong(updateTime)
            dest.writeInt(likedState)
            dest.writeLong(likeUpdateTime)
        }

        companion object CREATOR : Parcelable.Creator<State> {

            /**
             * The read order must match writeToParcel: int, int, long, int, long.
             */
            override fun createFromParcel(parcel: Parcel): State {
                return State(parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readInt(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<State?> {
                return arrayOfNulls(size)
            }
        }
    }


    companion object CREATOR : Parcelable.Creator<Wallpaper> {
        /**
         * Always builds a base Wallpaper; key, title, sectionItem, lock and state must be present
         * or the !! throws.
         */
        override fun createFromParcel(parcel: Parcel): Wallpaper {
            return Wallpaper(
                parcel.readInt(),
                parcel.readParcelable<SectionItem>(SectionItem::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(IconContent::class.java.classLoader),
                parcel.readParcelable(WallContent::class.java.classLoader),
                parcel.readParcelable(WidgetContent::class.java.classLoader),
                parcel.readParcelable<Author>(Author::class.java.classLoader),
                parcel.readParcelable<Lock>(Lock::class.java.classLoader)!!,
                parcel.readParcelable<State>(State::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<Wallpaper?> {
            return arrayOfNulls(size)
        }
    }
}
