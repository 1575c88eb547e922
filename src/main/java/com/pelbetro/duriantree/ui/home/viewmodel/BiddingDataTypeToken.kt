package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.Bidding
import com.pelbetro.duriantree.bean.DataWrapper

import com.google.gson.reflect.TypeToken

/**
竞拍列表类型token
 */
class BiddingDataTypeToken : TypeToken<DataWrapper<Bidding>>() {
}
