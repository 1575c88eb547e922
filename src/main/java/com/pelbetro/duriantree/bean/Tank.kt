/*
 * One Tank service (id, title, description, optional cover) that can be written into a Parcel for
 * passing in an Intent.
 */
package com.pelbetro.duriantree.bean

import android.os.Parcel
import android.os.Parcelable

/** A special service (think tank) offered for an asset. */
data class Tank(val id: Int, val title: String, val description: String, val cover: String?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(cover)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Tank> {
        /**
         * Reads an int and then three strings, the order writeToParcel used; only cover may be
         * null.
         */
        override fun createFromParcel(p: Parcel) = Tank(p.readInt(), p.readString()!!, p.readString()!!, p.readString())
        override fun newArray(size: Int) = arrayOfNulls<Tank>(size)
    }
}
