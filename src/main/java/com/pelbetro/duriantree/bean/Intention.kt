/*
 * One intention price (amount, user name, creation time) that can be written into a Parcel and
 * passed between activities in a list.
 */
package com.pelbetro.duriantree.bean

import android.os.Parcel
import android.os.Parcelable

/** One intention price offered for an asset. */
data class Intention(val money: String, val userName: String, val createTime: Long) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(money)
        dest.writeString(userName)
        dest.writeLong(createTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Intention> {
        /**
         * Reads in the same order that writeToParcel writes; a null string here throws.
         */
        override fun createFromParcel(p: Parcel) = Intention(p.readString()!!, p.readString()!!, p.readLong())
        override fun newArray(size: Int) = arrayOfNulls<Intention>(size)
    }
}
