/*
 * Subclassing keeps the generic argument of DataWrapper<Bidding> at runtime, so Gson can see it.
 */
package com.pelbetro.duriantree.ui.user.viewmodel

import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.Bidding
import com.pelbetro.duriantree.bean.DataWrapper

class BiddingListTypeToken : TypeToken<DataWrapper<Bidding>>()
