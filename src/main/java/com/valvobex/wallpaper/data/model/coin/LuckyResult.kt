/*
 * Mutable Parcelable holder with the same kind of draw data as LuckyConfig, plus a reset flag, the
 * remaining countdown time and a server time. Its lists are mutable, so callers can change them in
 * place. The Parcel constructor and writeToParcel use one shared field order that begins with
 * alreadyLotteryList and differs from LuckyConfig's order, so the two classes' parcels cannot be
 * read as each other.
 */
package com.valvobex.wallpaper.data.model.coin

import android.os.Parcel
import android.os.Parcelable

class LuckyResult() : Parcelable {
    var alreadyLotteryList :MutableList<Int>? = null//已经抽奖的id
    var isResetLucky :Boolean = false
    var configState :Int = 0
    var startCountDownTime :Long = 0//下一次倒计时的开始时间
    var residueCountTime :Long = 0//本次倒计时剩余时间
    var luckyList :MutableList<Lucky>? = null
    var serverTime :Long = 0
    var luckNumber :Int = 0
    var exemptAdNumber :Int = 0
    var exemptAdTime :Long = 0

    constructor(parcel: Parcel) : this() {
        // A null array gives a null list. Otherwise the ints are copied into a new mutable list.
        alreadyLotteryList = parcel.createIntArray()?.toMutableList()
        // Matches the byte written by writeToParcel, where 1 means true. Any non-zero byte reads
        // back as true.
        isResetLucky = parcel.readByte() != 0.toByte()
        configState = parcel.readInt()
        startCountDownTime = parcel.readLong()
        residueCountTime = parcel.readLong()
        // createTypedArrayList returns an ArrayList, which can be stored as a MutableList.
        luckyList = parcel.createTypedArrayList(Lucky.CREATOR)
        serverTime = parcel.readLong()
        luckNumber = parcel.readInt()
        exemptAdNumber = parcel.readInt()
        exemptAdTime = parcel.readLong()
    }

    override fun toString(): String {
        return "LuckyResult(isResetLucky=$isResetLucky, configState=$configState, startCountDownTime=$startCountDownTime, " +
                "residueCountTime=$residueCountTime, alreadyLotteryList=$alreadyLotteryList, luckyList=$luckyList, serverTime=$serverTime, " +
                "luckNumber=$luckNumber, exemptAdNumber=$exemptAdNumber, exemptAdTime=$exemptAdTime" +
                ")"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeIntArray(alreadyLotteryList?.toIntArray())
        parcel.writeByte(if (isResetLucky) 1 else 0)
        parcel.writeInt(configState)
        parcel.writeLong(startCountDownTime)
        parcel.writeLong(residueCountTime)
        parcel.writeTypedList(luckyList)
        parcel.writeLong(serverTime)
        parcel.writeInt(luckNumber)
        parcel.writeInt(exemptAdNumber)
        parcel.writeLong(exemptAdTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LuckyResult> {
        override fun createFromParcel(parcel: Parcel): LuckyResult {
            return LuckyResult(parcel)
        }

        override fun newArray(size: Int): Array<LuckyResult?> {
            return arrayOfNulls(size)
        }
    }
}
