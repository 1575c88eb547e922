/*
 * Carries one auction bid (number, status text, creation time and amount) and writes itself into a
 * Parcel, so lists of bids can travel in an Intent.
 */
package com.pelbetro.duriantree.bean

import android.os.Parcel
import android.os.Parcelable

/** One bid of an auction. */
data class AuctionRecord(val auctionNo: String, val statusStr: String, val createTime: Long, val money: String) : Parcelable {

    /**
     * The write order here must match the reads in createFromParcel: string, string, long, string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(auctionNo)
        dest.writeString(statusStr)
        dest.writeLong(createTime)
        dest.writeString(money)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AuctionRecord> {
        override fun createFromParcel(p: Parcel) = AuctionRecord(p.readString()!!, p.readString()!!, p.readLong(), p.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<AuctionRecord>(size)
    }
}
