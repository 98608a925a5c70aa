/*
 * Holds a time snapshot with timezone, offset, day and week fields, all mutable and starting
 * empty, zero or false, and it can be written to and rebuilt from a parcel. The parcel constructor
 * reads the thirteen fields in exactly the order writeToParcel writes them, so the two must change
 * together.
 */
package com.valvobex.wallpaper.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The empty constructor leaves every field at its default, so values are set afterwards or come
 * through the parcel constructor.
 */
class ServerTime() : Parcelable {
    var abbreviation: String? = ""
    var client_ip: String? = ""
    var datetime: String? = ""
    var day_of_week = 0
    var day_of_year = 0
    var dst = false
    var dst_offset = 0
    var raw_offset = 0
    var timezone: String? = ""
    var unixtime: Long = 0
    var utc_datetime: String? = ""
    var utc_offset: String? = ""
    var week_number = 0

    constructor(parcel: Parcel) : this() {
        abbreviation = parcel.readString()
        client_ip = parcel.readString()
        datetime = parcel.readString()
        day_of_week = parcel.readInt()
        day_of_year = parcel.readInt()
        // dst is stored as a single byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        dst = parcel.readByte() != 0.toByte()
        dst_offset = parcel.readInt()
        raw_offset = parcel.readInt()
        timezone = parcel.readString()
        // unixtime is a Long and must be read with readLong to keep the later fields aligned.
        unixtime = parcel.readLong()
        utc_datetime = parcel.readString()
        utc_offset = parcel.readString()
        week_number = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(abbreviation)
        parcel.writeString(client_ip)
        parcel.writeString(datetime)
        parcel.writeInt(day_of_week)
        parcel.writeInt(day_of_year)
        parcel.writeByte(if (dst) 1 else 0)
        parcel.writeInt(dst_offset)
        parcel.writeInt(raw_offset)
        parcel.writeString(timezone)
        parcel.writeLong(unixtime)
        parcel.writeString(utc_datetime)
        parcel.writeString(utc_offset)
        parcel.writeInt(week_number)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ServerTime(abbreviation=$abbreviation, client_ip=$client_ip, datetime=$datetime, day_of_week=$day_of_week, day_of_year=$day_of_year, dst=$dst, dst_offset=$dst_offset, raw_offset=$raw_offset, timezone=$timezone, unixtime=$unixtime, utc_datetime=$utc_datetime, utc_offset=$utc_offset, week_number=$week_number)"
    }

    companion object CREATOR: Parcelable.Creator<ServerTime> {
        override fun createFromParcel(parcel: Parcel): ServerTime {
            return ServerTime(parcel)
        }

        override fun newArray(size: Int): Array<ServerTime?> {
            return arrayOfNulls(size)
        }
    }
}
