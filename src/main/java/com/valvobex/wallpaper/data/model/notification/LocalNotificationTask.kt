/*
 * Describes one scheduled local notification and works out both its schedule and its images. The
 * time string, in hour:minute:second form, is turned into the next future moment. That moment is
 * cached per instance on the first request. The two suspend image loaders run Glide on the IO
 * dispatcher with both caches turned off. They fall back to bundled drawables when no image is
 * set, and return null when loading fails.
 */
package com.valvobex.wallpaper.data.model.notification

import android.content.Context
import android.graphics.Bitmap
import android.text.format.DateUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.valvobex.wallpaper.R
import java.util.Calendar
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class LocalNotificationTask(
    val type: Int,
    val title: String,
    val text: String,
    val bigIcon: String? = null,
    val bigPicture: String? = null,
    val time: String,
) {
    /**
     * Cache for triggerTime. Because it is declared in the body, it is left out of equals,
     * hashCode and copy, so a copied task computes its own value.
     */
    private var _triggerTime: Long? = null
    fun triggerTime(): Long {
        // Computed only on the first call. Later calls return the same instant even after it has
        // passed, so the value stays fixed for this instance.
        return _triggerTime ?: computeTriggerTime(time).also { _triggerTime = it }
    }

    suspend fun getBigIconBitmap(context: Context): Bitmap? {
        return withContext(Dispatchers.IO) {
            try {
                // get() blocks until the bitmap is decoded, which is why the whole call sits
                // inside withContext(Dispatchers.IO). SIZE_ORIGINAL keeps the source dimensions.
                Glide.with(context)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .let {
                        // A null or blank bigIcon loads the bundled banner drawable instead of the
                        // given image.
                        if (bigIcon.isNullOrBlank()) {
                            it
                                .load(R.drawable.ic_local_notification_banner)
                                .submit(
                                    Target.SIZE_ORIGINAL,
                                    Target.SIZE_ORIGINAL
                                ).get()
                        } else {
                            it
                                .load(bigIcon)
                                .submit(
                                    Target.SIZE_ORIGINAL,
                                    Target.SIZE_ORIGINAL
                                ).get()
                        }

                    }
            } catch (e: Exception) {
                // Any load or decode failure yields null rather than propagating the exception.
                null
            }
        }


    }

    /**
     * Same pipeline as getBigIconBitmap, but for bigPicture, with the expanded drawable as
     * fallback.
     */
    suspend fun getBigPictureBitmap(context: Context): Bitmap? {
        return withContext(Dispatchers.IO) {
            try {
                Glide.with(context)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .let {
                        if (bigPicture.isNullOrBlank()) {
                            it
                                .load(R.drawable.ic_local_notification_expended)
                                .submit(
                                    Target.SIZE_ORIGINAL,
                                    Target.SIZE_ORIGINAL
                                ).get()
                        } else {
                            it
                                .load(bigPicture)
                                .submit(
                                    Target.SIZE_ORIGINAL,
                                    Target.SIZE_ORIGINAL
                                ).get()
                        }

                    }
            } catch (e: Exception) {
                null
            }
        }


    }

    companion object {
        private const val TIME_SEPARATOR = ':'

        const val TYPE_DAILY_REWARD = 200
        const val TYPE_CHECK_IN = 300
        const val TYPE_LUCK_SPIN = 400

        const val DESTINATION = "destination"
        const val COIN_CENTER = "coin_center"

        //compute trigger time based on the time string: HH:mm:ss
        private fun computeTriggerTime(time: String): Long {
            // A malformed string never throws here, because parseTime substitutes a fallback hour.
            val (hour, minute, second) = parseTime(time)
            return computeTriggerTime(hour, minute, second)
        }

        private fun computeTriggerTime(hourOfDay: Int, minute: Int, second: Int): Long {
            // Example: now is 09:00 and time is 07:30:00. Today's 07:30 is not after now, so the
            // result is tomorrow at 07:30. MILLISECOND is never set, so the current millisecond
            // carries into the result.
            val now = Calendar.getInstance()
            val nowTime = now.timeInMillis
            val calendar = now.apply {
                set(Calendar.HOUR_OF_DAY, hourOfDay)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, second)
            }
            val calendarTime = calendar.timeInMillis
            // The comparison is strict, so a time exactly equal to now also moves to the next day.
            return if (calendarTime > nowTime) {
                calendarTime
            } else {
                calendarTime + DateUtils.DAY_IN_MILLIS
            }
        }

        // return Triple<hour, minute, second>
        private fun parseTime(time: String): Triple<Int, Int, Int> {
            try {
                // Fewer than three parts fail the destructuring, and non-numeric parts fail toInt;
                // both land in the catch. Any parts beyond the third are ignored.
                val (hourStr, minuteStr, secondStr) = time.split(TIME_SEPARATOR)
                return Triple(hourStr.toInt(), minuteStr.toInt(), secondStr.toInt())
            } catch (e: Exception) {
                //如果在配置的时间有误，那么取8-18时的一个随机数
                val hourOfDay = 8 + Random.nextInt(11)
                // A new random hour is drawn on each failed parse, but triggerTime caches the
                // first result per instance.
                return Triple(hourOfDay, 0, 0)
            }
        }
    }
}
