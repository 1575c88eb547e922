package com.pelbetro.duriantree.ui.assets

import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.AuctionData

/**
 * Captures the same AuctionData type as AuctionDataTypeTokenFirst; either token works.
 */
class AuctionDataTypeTokenSecond : TypeToken<AuctionData>()
