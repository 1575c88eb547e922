package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.BiddingCount

import com.google.gson.reflect.TypeToken

/**
竞拍类型token
 */
class BiddingCountTypeToken : TypeToken<BiddingCount>() {
}
