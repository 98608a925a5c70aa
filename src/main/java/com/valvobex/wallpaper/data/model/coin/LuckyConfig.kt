/*
 * Mutable Parcelable holder for draw settings: the Lucky list, the ids already drawn, and counters
 * and timestamps. The Parcel constructor reads fields in the same order writeToParcel writes them,
 * so any change to one side must be matched on the other. The declaration order differs from the
 * parcel order, because alreadyLotteryList is parceled after luckyList.
 */
package com.valvobex.wallpaper.data.model.coin

import android.os.Parcel
import android.os.Parcelable

class LuckyConfig() : Parcelable {
    var alreadyLotteryList: List<Int>? = null
    var configState: Int = 0
    var luckNumber: Int = 0
    var startCountDownTime: Long = 0
    var luckyList: List<Lucky>? = null
    var exemptAdNumber: Int = 0
    var exemptAdTime: Long = 0

    constructor(parcel: Parcel): this() {
        configState = parcel.readInt()
        luckNumber = parcel.readInt()
        startCountDownTime = parcel.readLong()
        // Lucky.CREATOR rebuilds each element. A null list written by writeTypedList reads back as
        // null.
        luckyList = parcel.createTypedArrayList(Lucky.CREATOR)
        alreadyLotteryList = parcel.createIntArray()?.toList()
        exemptAdNumber = parcel.readInt()
        exemptAdTime = parcel.readLong()
    }

    /**
     * Returns true when either list is null or empty. A config with entries but no drawn ids
     * therefore counts as empty.
     */
    fun isEmpty() = luckyList.isNullOrEmpty() || alreadyLotteryList.isNullOrEmpty()
    override fun toString(): String {
        return "LuckyConfig(configState=$configState, luckNumber=$luckNumber, startCountDownTime=$startCountDownTime, " +
                " alreadyLotteryList=$alreadyLotteryList, luckyList=$luckyList, " +
                "exemptAdNumber=$exemptAdNumber, exemptAdTime=$exemptAdTime" +
                ")"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(configState)
        parcel.writeInt(luckNumber)
        parcel.writeLong(startCountDownTime)
        parcel.writeTypedList(luckyList)
        // A null list is written as a null array, and createIntArray returns null for it, so null
        // survives the round trip.
        parcel.writeIntArray(alreadyLotteryList?.toIntArray())
        parcel.writeInt(exemptAdNumber)
        parcel.writeLong(exemptAdTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LuckyConfig> {
        override fun createFromParcel(parcel: Parcel): LuckyConfig {
            return LuckyConfig(parcel)
        }

        override fun newArray(size: Int): Array<LuckyConfig?> {
            return arrayOfNulls(size)
        }
    }
}
