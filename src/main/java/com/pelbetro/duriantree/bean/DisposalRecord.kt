/*
 * One disposal record, with content and an optional time, that can be written into a Parcel.
 */
package com.pelbetro.duriantree.bean

import android.os.Parcel
import android.os.Parcelable

/** One record under a disposal step. */
data class DisposalRecord(val content: String, val recordTime: String?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(recordTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DisposalRecord> {
        /**
         * Reads back in write order; a null content throws here, while recordTime stays nullable.
         */
        override fun createFromParcel(p: Parcel) = DisposalRecord(p.readString()!!, p.readString())
        override fun newArray(size: Int) = arrayOfNulls<DisposalRecord>(size)
    }
}
