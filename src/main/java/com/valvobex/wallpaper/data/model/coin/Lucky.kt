/*
 * Describes one entry of a lucky draw: its type, title, optional value and probability, plus a
 * mutable state. Lucky is Parcelable, and its fields are written and read back in one fixed order.
 * The top-level helpers build Lucky lists from Task lists, copy state between lists by matching
 * type, turn state 2 into 1, and pull out probabilities with null read as 0.0.
 */
package com.valvobex.wallpaper.data.model.coin

import android.os.Parcel
import android.os.Parcelable

class Lucky(
    val type: Int,
    val title: String?,
    val value: Int? = null,
    val probability: Double? = 0.0,
) : Parcelable {

    /**
     * 标记参与抽奖的状态
     */
    var state: Int = 0

    /**
     * Reads the fields in the order writeToParcel writes them. value and probability go through
     * readValue, so a null written there comes back as null. state is assigned after the primary
     * constructor because it is not a constructor parameter.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Double::class.java.classLoader) as? Double
    ) {
        state = parcel.readInt()
    }

    override fun toString(): String {
        return "Lucky(type=$type, title=$title, value=$value, probability=$probability, state=$state)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(title)
        parcel.writeValue(value)
        parcel.writeValue(probability)
        parcel.writeInt(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Lucky> {
        override fun createFromParcel(parcel: Parcel): Lucky {
            return Lucky(parcel)
        }

        override fun newArray(size: Int): Array<Lucky?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Each item takes the state of the first item in targetList with the same type. An item with no
 * match is reset to 0.
 */
fun List<Lucky>.syncTargetLuckyState(targetList: List<Lucky>) {
    forEach { lucky ->
        lucky.state = targetList.find { it.type == lucky.type }?.state
            ?: 0
    }
}

/**
 * Changes the items in place: every state of 2 becomes 1, and all other states stay as they are.
 */
fun List<Lucky>.clearHistoryBrevityState() {
    forEach {
        if (it.state == 2) {
            it.state = 1
        }
    }
}

fun Task.toLucky(): Lucky {
    return Lucky(
        type = type,
        title = title,
        value = value,
        probability = probability
    ).apply {
        state = 0
    }
}

fun List<Task>.toLuckyList(): List<Lucky> {
    return mutableListOf<Lucky>().apply {
        this@toLuckyList.forEach { add(it.toLucky()) }
    }
}

/**
 * Gives one entry per item in the same order, so a null probability becomes 0.0 instead of being
 * dropped.
 */
fun List<Lucky>.toProbabilityList(): List<Double> {
    return map { it.probability ?: 0.0 }
}
