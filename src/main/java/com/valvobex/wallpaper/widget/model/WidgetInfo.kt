/*
 * Holds one widget's settings, assets and lock state, and maps them to a numeric view type for
 * display. The category is either set directly or derived from the numeric type by widgetCategory,
 * which writes its answer back into category. getViewType then pairs that category with
 * widgetLayout to pick a view-type constant, and on an unknown combination rewrites the widget
 * into a random clock layout. Equality treats two widgets as the same when either their ids or
 * their keys match. writeToParcel and CREATOR must keep the same field order, because the parcel
 * carries no field names.
 */
package com.valvobex.wallpaper.widget.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import com.valvobex.wallpaper.data.model.Lock
import java.util.ArrayList

/**
 * Every property is mutable and most are nullable, and reading a view type can change category and
 * widgetLayout in place. Parcel order follows constructor order, so a new property needs matching
 * edits in writeToParcel and in createFromParcel.
 */
data class WidgetInfo(
    var id: String? = null,
    var img: String? = null,
    var category: String? = null,
    var textColor: String? = null,
    var font: String? = null,
    var widgetLayout: Int = 0,
    var vip: Int = 0,
    var dailyQuote: String? = null,
    var name: String? = null,
    var photos: Pair<ArrayList<String>, Int>? = Pair(arrayListOf(), 0),
    var photoRandom: Boolean = false,
    var photoPreview: String? = null,
    var widgetId: Int = 0,
    var imgS: String? = null,
    var imgM: String? = null,
    var imgL: String? = null,
    var photoFrame: PhotoFrame? = null,
    var textGravity: Int = Gravity.START or Gravity.TOP,
    var text: String? = null,
    var textSize: Float = 20f,
    var timeUnit: Int = 12,
    var icBattery: String? = null,
    var bg: ArrayList<String>? = null,
    var bgS: String? = null,
    var bgM: String? = null,
    var bgL: String? = null,
    var bgSec: String? = null,
    var layoutSec: Int = 1,
    var dailyPrayer: String? = null,
    var backgroundL: ArrayList<String>? = null,
    var backgroundM: ArrayList<String>? = null,
    var backgroundS: ArrayList<String>? = null,
    var progressL: ArrayList<String>? = null,
    var progressM: ArrayList<String>? = null,
    var progressS: ArrayList<String>? = null,
    var isRotate: String? = null,
    var status: ArrayList<String>? = null,
    var ring: ArrayList<String>? = null,
    var widgetSize: Int = 0,
    var key: String? = null,
    var title: String? = null,
    var lock: Lock? = null,
    var type: Int = -1,
    var is_rotate: String? = null
) : Parcelable {

    // Unknown categories or layouts fall back to a random clock layout
    fun getViewType(reCreate :Boolean = false): Int {
        // widgetCategory is read once here and may itself store a category derived from type. A
        // null category, or one not listed below, skips every branch and reaches the fallback at
        // the end.
        when (widgetCategory) {
            WidgetCategory.CLOCK -> {
                return when (widgetLayout) {
                    1 -> CLOCK_TYPE_1
                    2 -> CLOCK_TYPE_2
                    3 -> CLOCK_TYPE_3
                    4 -> CLOCK_TYPE_4
                    5 -> CLOCK_TYPE_5
                    6 -> CLOCK_TYPE_6
                    7 -> CLOCK_TYPE_7

                    else -> {
                        // Rewriting category and layout makes the fallback stick: the next call
                        // finds CLOCK with a layout of 1 to 6 and returns the same value again.
                        // The layout can be returned as a view type because CLOCK_TYPE_1 to
                        // CLOCK_TYPE_6 equal 1 to 6. For example, WEATHER with layout 9 may become
                        // CLOCK layout 4, which returns 4, the value of CLOCK_TYPE_4.
                        category = WidgetCategory.CLOCK
                        widgetLayout = (1..6).random()
                        widgetLayout
                    }
                }
            }

            WidgetCategory.DIGITAL_CLOCK -> {
                return when (widgetLayout) {
                    1 -> DIGITALCLOCK_TYPE_1
                    2 -> DIGITALCLOCK_TYPE_2
                    3 -> DIGITALCLOCK_TYPE_3
                    4 -> DIGITALCLOCK_TYPE_4
                    5 -> DIGITALCLOCK_TYPE_5
                    6 -> DIGITALCLOCK_TYPE_6
                    7 -> DIGITALCLOCK_TYPE_7

                    else -> {
                        // Same fallback as the clock branch: the widget becomes CLOCK, not
                        // DIGITAL_CLOCK, so later calls take the clock branch.
                        category = WidgetCategory.CLOCK
                        widgetLayout = (1..6).random()
                        widgetLayout
                    }
                }
            }

            WidgetCategory.WEATHER -> {
                return when (widgetLayout) {
                    1 -> WEATHER_TYPE_1
                    2 -> WEATHER_TYPE_2
                    3 -> WEATHER_TYPE_3
                    4 -> WEATHER_TYPE_4
                    5 -> WEATHER_TYPE_5

                    else -> {
                        category = WidgetCategory.CLOCK
                        widgetLayout = (1..6).random()
                        widgetLayout
                    }
                }
            }

            WidgetCategory.DAILY_QUOTE -> {
                return when (widgetLayout) {
                    1 -> DAILY_QUOTE_TYPE_1
                    2 -> DAILY_QUOTE_TYPE_2
                    3 -> DAILY_QUOTE_TYPE_3

                    else -> {
                        category = WidgetCategory.CLOCK
                        widgetLayout = (1..6).random()
                        widgetLayout
                    }
                }
            }

            WidgetCategory.BATTERY -> {
                // Only layouts 1 and 4 map to a battery view. Any other layout, for example 3,
                // turns the widget into a random clock layout.
                return when (widgetLayout) {
                    1 -> BATTERY_TYPE_1
                    4 -> BATTERY_TYPE_4
                    else -> {
                        category = WidgetCategory.CLOCK
                        widgetLayout = (1..6).random()
                        widgetLayout
                    }
                }
            }

            WidgetCategory.EQUIPMENT_PANEL -> {
                return when (widgetLayout) {
                    1 -> EQUIPMENT_PANEL_TYPE_1
                    2 -> EQUIPMENT_PANEL_TYPE_2
                    3 -> EQUIPMENT_PANEL_TYPE_3
                    4 -> EQUIPMENT_PANEL_TYPE_4
                    5 -> EQUIPMENT_PANEL_TYPE_5

                    else -> {
                        category = WidgetCategory.CLOCK
                        widgetLayout = (1..6).random()
                        widgetLayout
                    }
                }
            }

            WidgetCategory.CALENDAR -> {
                return when (widgetLayout) {
                    1 -> CALENDAR_TYPE_1
                    2 -> CALENDAR_TYPE_2
                    3 -> CALENDAR_TYPE_3
                    4 -> CALENDAR_TYPE_4

                    else -> {
                        category = WidgetCategory.CLOCK
                        widgetLayout = (1..6).random()
                        widgetLayout
                    }
                }
            }

            WidgetCategory.PHOTO -> {
                // Photo widgets use a single view whatever widgetLayout holds, and this branch
                // never rewrites category or layout.
                return PHOTO_TYPE_1
            }

        }
        // Reached when widgetCategory is null, which happens for type -1 with no category, or when
        // category holds a string that none of the branches above matches.
        category = WidgetCategory.CLOCK
        widgetLayout = (1..6).random()
        return widgetLayout
    }

    // Derives the category from the type when none is set and stores it
    val widgetCategory: String?
        get() {
            // Null and empty category both count as unset, so either one is re-derived from type.
            if (!TextUtils.isEmpty(category)) {
                return category
            }
            // Type -1, the constructor default, returns null without storing anything. Category
            // therefore stays unset, and a later change to type is still honoured.
            if (type == -1) return null
            if (type == 1) return WidgetCategory.CLOCK.also { category = it }
            if (type == 3) return WidgetCategory.DIGITAL_CLOCK.also { category = it }

            if (type == 6) return WidgetCategory.WEATHER.also { category = it }
            // Type 5 splits on content: with no dailyQuote text it is a photo widget, otherwise a
            // daily quote. For example, type 5 with dailyQuote null stores PHOTO.
            if (type == 5) {
                return (if (TextUtils.isEmpty(dailyQuote)) {
                    WidgetCategory.PHOTO
                } else {
                    WidgetCategory.DAILY_QUOTE
                }).also { category = it }
            }
            if (type == 15) return WidgetCategory.BATTERY.also { category = it }

            if (type == 9) return WidgetCategory.EQUIPMENT_PANEL.also { category = it }
            if (type == 4) return WidgetCategory.CALENDAR.also { category = it }
            // Any other type, such as 2 or 7, is stored as CLOCK.
            category = WidgetCategory.CLOCK
            return WidgetCategory.CLOCK
        }

    val widgetName: String?
        get() {
            // A null or empty name falls back to title, which may itself be null.
            if (TextUtils.isEmpty(name)) {
                return title
            }
            return name
        }

    // A null lock makes the second test false, so vip alone decides then.
    fun isVip(): Boolean = vip == 1 || (lock?.isLock() == true)
    // A null or empty isRotate counts as rotating, and is_rotate set to "1" enables it whatever
    // isRotate holds.
    fun isRotate_2(): Boolean = isRotate == "1" || isRotate.isNullOrEmpty() || is_rotate == "1"

    // Both checks read widgetCategory, so they may store a category derived from type as a side
    // effect.
    fun isPhoto(): Boolean = WidgetCategory.PHOTO == widgetCategory
    fun isWeather(): Boolean = WidgetCategory.WEATHER == widgetCategory

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (this === other) return true
        if (other !is WidgetInfo) return false
        // A null id skips this check, so two widgets with null ids are equal only if their keys
        // match. A match on id alone is enough even when the keys differ.
        id?.let {
            if (it == other.id) {
                return true
            }
        }
        this.key?.let {
            if (it == other.key) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // equals matches on id or on key alone, so widgets that are equal may differ in either
        // field. Only a constant hash keeps every equal pair in the same bucket.
        return 0
    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(img)
        dest.writeString(category)
        dest.writeString(textColor)
        dest.writeString(font)
        dest.writeInt(widgetLayout)
        dest.writeInt(vip)
        dest.writeString(dailyQuote)
        dest.writeString(name)
        // photos goes through Java serialization, which both kotlin.Pair and ArrayList support.
        // createFromParcel casts the result back to the Pair type without checking element types.
        dest.writeSerializable(photos)
        // The flag is stored as an int, 1 or 0, and read back as readInt() != 0.
        dest.writeInt(if (photoRandom) 1 else 0)
        dest.writeString(photoPreview)
        dest.writeInt(widgetId)
        dest.writeString(imgS)
        dest.writeString(imgM)
        dest.writeString(imgL)
        // 0 marks a missing frame, 1 a frame that follows
        val frame = photoFrame
        if (frame == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            frame.writeToParcel(dest, flags)
        }
        dest.writeInt(textGravity)
        dest.writeString(text)
        dest.writeFloat(textSize)
        dest.writeInt(timeUnit)
        dest.writeString(icBattery)
        // writeStringList records a null list distinctly, so createStringArrayList restores null
        // rather than an empty list. The same holds for every list field below.
        dest.writeStringList(bg)
        dest.writeString(bgS)
        dest.writeString(bgM)
        dest.writeString(bgL)
        dest.writeString(bgSec)
        dest.writeInt(layoutSec)
        dest.writeString(dailyPrayer)
        dest.writeStringList(backgroundL)
        dest.writeStringList(backgroundM)
        dest.writeStringList(backgroundS)
        dest.writeStringList(progressL)
        dest.writeStringList(progressM)
        dest.writeStringList(progressS)
        dest.writeString(isRotate)
        dest.writeStringList(status)
        dest.writeStringList(ring)
        dest.writeInt(widgetSize)
        dest.writeString(key)
        dest.writeString(title)
        // 0 marks a missing lock, 1 a lock that follows
        val currentLock = lock
        if (currentLock == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            currentLock.writeToParcel(dest, flags)
        }
        // type and is_rotate come last here and are read last in createFromParcel. New fields
        // appended at the end of both sides keep the two aligned.
        dest.writeInt(type)
        dest.writeString(is_rotate)
    }

    // The view-type constants use a separate numeric range for each category: clocks from 1,
    // digital clocks from 50, calendars from 100, quotes from 150, equipment panels from 200,
    // photo 301, weather from 350 and batteries from 450. A view type alone therefore tells the
    // categories apart.
    companion object {
        const val WIDGETS_UNLOCK = "widgets_unlock"//解锁
        const val WIDGETS_LIBRARY = "widgets_library"//桌面

        //时钟
        const val CLOCK_TYPE_1 = 1
        const val CLOCK_TYPE_2 = 2
        const val CLOCK_TYPE_3 = 3
        const val CLOCK_TYPE_4 = 4
        const val CLOCK_TYPE_5 = 5
        const val CLOCK_TYPE_6 = 6
        const val CLOCK_TYPE_7 = 7

        //电子时钟
        const val DIGITALCLOCK_TYPE_1 = 50
        const val DIGITALCLOCK_TYPE_2 = 51
        const val DIGITALCLOCK_TYPE_3 = 52
        const val DIGITALCLOCK_TYPE_4 = 53
        const val DIGITALCLOCK_TYPE_5 = 54
        const val DIGITALCLOCK_TYPE_6 = 55
        const val DIGITALCLOCK_TYPE_7 = 56

        //日历
        const val CALENDAR_TYPE_1 = 100
        const val CALENDAR_TYPE_2 = 101
        const val CALENDAR_TYPE_3 = 102
        const val CALENDAR_TYPE_4 = 103

        //名言
        const val DAILY_QUOTE_TYPE_1 = 150
        const val DAILY_QUOTE_TYPE_2 = 151
        const val DAILY_QUOTE_TYPE_3 = 152

        //天气
        const val WEATHER_TYPE_1 = 350
        const val WEATHER_TYPE_2 = 351
        const val WEATHER_TYPE_3 = 352
        const val WEATHER_TYPE_4 = 353
        const val WEATHER_TYPE_5 = 354

        //装备栏
        const val EQUIPMENT_PANEL_TYPE_1 = 200
        const val EQUIPMENT_PANEL_TYPE_2 = 201
        const val EQUIPMENT_PANEL_TYPE_3 = 202
        const val EQUIPMENT_PANEL_TYPE_4 = 203
        const val EQUIPMENT_PANEL_TYPE_5 = 204



        //照片
        const val PHOTO_TYPE_1 = 301

        //电池
        const val BATTERY_TYPE_1 = 450
        const val BATTERY_TYPE_2 = 451
        const val BATTERY_TYPE_4 = 453

        @JvmField
        val CREATOR: Parcelable.Creator<WidgetInfo> = object : Parcelable.Creator<WidgetInfo> {
            override fun createFromParcel(parcel: Parcel): WidgetInfo {
                // Arguments are positional and Kotlin evaluates them left to right, so each read
                // takes the next value in the exact order writeToParcel wrote it. The inline
                // readInt() flags decide whether a PhotoFrame or a Lock is read before the next
                // field. Swapping or skipping any read shifts every later field.
                return WidgetInfo(
                    parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readInt(),
                    parcel.readInt(),parcel.readString(),parcel.readString(),parcel.readSerializable() as Pair<ArrayList<String>, Int>?,
                    parcel.readInt()!=0,parcel.readString(),parcel.readInt(),parcel.readString(),parcel.readString(),parcel.readString(),
                    if (parcel.readInt()==0) null else PhotoFrame.CREATOR.createFromParcel(parcel) ,parcel.readInt(),parcel.readString(),
                    parcel.readFloat(),parcel.readInt(), parcel.readString(), parcel.createStringArrayList(),parcel.readString(),parcel.readString(),
                    parcel.readString(),parcel.readString(),parcel.readInt(),parcel.readString(),parcel.createStringArrayList(),parcel.createStringArrayList(),
                    parcel.createStringArrayList(),parcel.createStringArrayList(),parcel.createStringArrayList(),parcel.createStringArrayList(),
                    parcel.readString(),parcel.createStringArrayList(),parcel.createStringArrayList(),parcel.readInt(),parcel.readString(),parcel.readString(),
                    if (parcel.readInt()==0) null else Lock.CREATOR.createFromParcel(parcel) ,parcel.readInt(),parcel.readString(),
                )
            }

            // Returns an array of nulls of the requested size.
            override fun newArray(size: Int): Array<WidgetInfo?> {
                return arrayOfNulls(size)
            }

        }
    }

}
