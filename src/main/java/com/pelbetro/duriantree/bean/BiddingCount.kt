/*
 * Three Int counts: bids in progress, bids won and bids lost.
 */
package com.pelbetro.duriantree.bean

data class BiddingCount(val bidding: Int, val bidSuccess: Int, val bidFail: Int)
